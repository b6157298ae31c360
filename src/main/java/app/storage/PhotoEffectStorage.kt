package app.storage

import android.content.Context
import app.editor.ThunkDispatcher
import java.io.File

/**
 * Where the photo editor's Beauty effect and the effect resources it lists are found: the storage
 * role of androidx.lifecycle.q1_2, which its users (PlayerViewModelFactory, PhotoPlayerManager,
 * EffectFeaturesProvider, PhotoEditorLoadJob) import under that name. [context] the app's context; [effectSource] the
 * source, looked up once by ThunkDispatcher kind 16 (the assets, else [cacheEffectDir], else [filesEffectDir], else none);
 * [cacheEffectDir] the effect's folder in the cache, [filesEffectDir] its folder in the files folder's bnb-resources (where
 * FarResourceManager unpacks the SDK's resources); [assetPath] the effect's path in the assets.
 */
class PhotoEffectStorage(@JvmField val context: Context) {

    @JvmField
    val effectSource: Lazy<Any?> = lazy(ThunkDispatcher(this, 16))

    @JvmField
    val cacheEffectDir = File(context.cacheDir, EFFECT_PATH)

    @JvmField
    val filesEffectDir = File(context.filesDir, EFFECT_PATH)

    @JvmField
    val assetPath: Lazy<String?> = lazyOf(EFFECT_PATH)

    private companion object {
        const val EFFECT_PATH = "bnb-resources/photo_editor/Beauty"
    }
}
