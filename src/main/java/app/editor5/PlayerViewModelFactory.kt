/*
 * Builds PhotoEditorViewModel for the ViewModel provider, wiring it to shared SDK objects kept on
 * PlayerProvider. create reads flags from modedata and the license, sets up the utility manager
 * when any of three conditions holds and none exists yet, then reuses or creates the
 * EffectPlayerHost. Both shared objects use double-checked locking on PlayerProvider.lock, so
 * concurrent calls here build at most one of each.
 */
package app.editor5

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import app.storage.PhotoEffectStorage
import app.mellerel.EffectFeaturesProvider
import app.callback.LicenseController
import app.editor8.EditorViewModel
import app.photo.ui.PhotoPlayerManager
import app.player2.EffectPlayerHost
import app.sdk.PlayerProvider
import app.effects.EglCore as ResourceExtractor
import app.effects.FarResourceManager as SdkUtilityInitializer

/**
 * recreated comes from the caller and is one of the conditions that trigger utility manager setup.
 */
class PlayerViewModelFactory(
    private val application: Application,
    private val modedata: Bundle,
    private val recreated: Boolean
) : androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is PhotoEditorViewModel or one of its
        // supertypes, so asking for ViewModel itself also yields a PhotoEditorViewModel; any other
        // class throws.
        return if (modelClass.isAssignableFrom(PhotoEditorViewModel::class.java)) {
            val storageHelper = PhotoEffectStorage(application.applicationContext)
            val lock = PlayerProvider.lock
            val extractExternalResources =
                modedata.getBoolean("EXTRA_EXTRACT_EXTERNAL_RESOURCES", false)
            Log.d(
                "FenriroPlayerProvider",
                "provide: extractExternalResources = $extractExternalResources"
            )
            val license = LicenseController.getLicense()
            // True only when the license lacks FaceAR in general but allows it for the photo
            // editor.
            val farOnlyForPE = !license.supportsFaceAR && license.faceARonlyForPhotoEditor
            // A missing EXTRA_MASTER_MODE counts as true.
            val notLaunchedFromVE = modedata.getBoolean("EXTRA_MASTER_MODE", true)
            Log.d(
                "FenriroPlayerProvider",
                "provide: notLaunchedFromVE = " + notLaunchedFromVE + ", farOnlyForPE = " +
                    farOnlyForPE + ", recreated = " + recreated
            )
            // Example: EXTRA_MASTER_MODE false, a license with FaceAR and recreated false give
            // false || false || false, so no utility manager is created here and whatever
            // PlayerProvider already holds is left as it is.
            if ((notLaunchedFromVE || farOnlyForPE || recreated) && PlayerProvider.utilityManager == null) {
                synchronized(lock) {
                    // Checked again under the lock because another thread may have set it between
                    // the outer check and taking the lock.
                    if (PlayerProvider.utilityManager == null) {
                        val utilityManager = SdkUtilityInitializer(
                            application,
                            ResourceExtractor(
                                application.assets,
                                application.filesDir,
                                extractExternalResources
                            ),
                            LicenseController.token,
                            emptyList()
                        )
                        Log.d("FenriroPlayerProvider", "Create new UtilityManager")
                        // The manager is stored before initialize runs, both inside the lock.
                        PlayerProvider.utilityManager = utilityManager
                        utilityManager.initialize()
                    }
                }
            }
            // The player is obtained regardless of the flags above; the fast path skips the lock
            // when one already exists.
            val player = PlayerProvider.player ?: synchronized(lock) {
                PlayerProvider.player ?: EffectPlayerHost().also {
                    Log.d("FenriroPlayerProvider", "Create new Player")
                    PlayerProvider.player = it
                }
            }
            // The new PhotoPlayerManager and EffectFeaturesProvider share one PhotoEffectStorage;
            // the unchecked cast to T relies on the class check above.
            PhotoEditorViewModel(
                PhotoPlayerManager(player, storageHelper),
                EditorViewModel(),
                EffectFeaturesProvider(
                    application,
                    storageHelper
                ),
                application
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
