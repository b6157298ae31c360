package com.fenriro.sdk.ve.data.aspect

import android.os.Parcelable
import com.fenriro.sdk.core.AspectRatio

/**
 * An aspect choice of the editor (EditorAspectSettings): the ratio that the video is shown and exported in.
 */
interface AspectSettings : Parcelable {
    val aspectRatio: AspectRatio
}
