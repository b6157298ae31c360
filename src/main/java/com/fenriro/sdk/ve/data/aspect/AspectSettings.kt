package com.fenriro.sdk.ve.data.aspect

import android.os.Parcelable
import com.fenriro.sdk.core.AspectRatio

/** A chosen frame shape of the edited video (EditorAspectSettings lists them), with its ratio. */
interface AspectSettings : Parcelable {
    val aspectRatio: AspectRatio
}
