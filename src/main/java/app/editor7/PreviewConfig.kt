package app.editor7

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.Rotation

/**
 * The preview frame that the timeline editor's preview screens share through their view model (CropViewModel): the
 * frame, its index among the clip's frames, its rotation and its live value. The adjust-audio screen clears it when its
 * view goes (AdjustAudioFragment.onDestroyView).
 */
class PreviewConfig {
    var frame: Bitmap? = null
    var frameIndex: Int = 0
    var rotation: Rotation = Rotation.ROTATION_0
    val frameData: MutableLiveData<Bitmap?> = MutableLiveData()
}

/** The preview screen's state: its surface's, which the preview clears when it leaves (VideoPreviewFragment.releasePreview). */
class PreviewState {
    val surfaceState: MutableLiveData<Any?> = MutableLiveData()
}
