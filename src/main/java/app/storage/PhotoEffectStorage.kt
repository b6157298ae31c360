package app.storage

import android.content.Context
import app.editor.ThunkDispatcher
import java.io.File

/**
 * Where the photo editor's Beauty effect and the effect resources it lists are found: the storage
 * role of androidx.lifecycle.q1_2, which its users (PlayerViewModelFactory, PhotoPlayerManager,
 * EffectFeaturesProvider, PhotoEditorLoadJob) import under that name. [u] the app's context; [v] the
 * source, looked up once by ThunkDispatcher kind 16 (the assets, else [w], else [x], else none);
 * [w] the effect's folder in the cache, [x] its folder in the files folder's bnb-resources (where
 * FarResourceManager unpacks the SDK's resources); [y_3] the effect's path in the assets.
 */
class PhotoEffectStorage(@JvmField val u: Context) {

    @JvmField
    val v: Lazy<Any?> = lazy(ThunkDispatcher(this, 16))

    @JvmField
    val w = File(u.cacheDir, EFFECT_PATH)

    @JvmField
    val x = File(u.filesDir, EFFECT_PATH)

    @JvmField
    val y_3: Lazy<String?> = lazyOf(EFFECT_PATH)

    private companion object {
        const val EFFECT_PATH = "bnb-resources/photo_editor/Beauty"
    }
}
