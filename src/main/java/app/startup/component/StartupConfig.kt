package app.startup.component

import android.content.res.AssetManager
import java.io.File

/**
 * Where the AR effects live (the effects module's singleton, built from the app's assets and files
 * folder): the folder the effects are unpacked into, which the effect player works in and checks
 * for BeautyBGEffects, and the folder their archives are downloaded to first.
 */
class StartupConfig(val assets: AssetManager, filesDir: File) {

    val effectsDir = File(filesDir, "effects")

    val downloadsDir = File(filesDir, "effects_downloads")

    /** The effect player's folder: the unpacked effects (a field, as ServiceFactory kind 13 reads it from Java). */
    @JvmField
    val directory: File = effectsDir
}
