package recording

import android.content.Context
import app.camera.ar.PipConfig
import camera.EffectPlayerFactoryContract
import com.fenriro.android.sdk.camera.CameraSdkManager

/**
 * Holds the one camera of the app, made on first use from the effect player factory, which stays
 * here as the renderer to release.
 */
class CameraProvider(
    private val context: Context,
    @JvmField val renderer: EffectPlayerFactoryContract,
    private val pipConfig: PipConfig?,
) {
    @JvmField
    var cameraInstance: CameraSdkManager? = null

    fun camera(): CameraSdkManager =
        cameraInstance ?: CameraSdkManager(context, renderer, pipConfig).also { cameraInstance = it }

    // The provider's get(), as EventHandler calls it.
    fun get(): CameraSdkManager = camera()
}
