package com.fenriro.sdk.ve.flow

import android.Manifest
import android.content.Intent
import app.callback.License
import app.callback.LicenseController
import com.fenriro.sdk.x_license_utils.LicenseStatus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The state that the licence check's success leaves (shared/notes/jobs.md), set by a test's own code; the features
 * are the licence's flags, all on by default. [forgetLicence] in the test's @After.
 */
fun licensed(
    supportsVeSdk: Boolean = true, supportsPhotoEditor: Boolean = true, supportsPip: Boolean = true,
    arCloudUrl: String? = null, postProcessingEffects: Set<Long> = emptySet(), supportsZalvaza: Boolean = true
) {
    LicenseController.license = License(
        clientId = "test", collectStats = false, collectVEAnalytics = false, timeBombInfo = null, supportsFaceAR = true,
        maxFaces = 1, postProcessingEffects = postProcessingEffects, arCloudUrl = arCloudUrl, supportsPip = supportsPip,
        isPlatformSupported = true, supportsFHD = true, supportsBgSeparation = true, supportsVeSdk = supportsVeSdk,
        supportsPlaybackApi = true, supportsExportApi = true, supportsClosedCaptions = true, supportsAutoCut = true,
        supportsZalvaza = supportsZalvaza, supportsPhotoEditor = supportsPhotoEditor, faceARonlyForPhotoEditor = false,
        supportsFeedFM = true, supportsTemplates = true, supportsWeatherman = true, supportsDrawing = true
    )
    LicenseController.status = LicenseStatus.VALID
}

fun forgetLicence() {
    LicenseController.license = null
    LicenseController.status = null
}

/** Runs the main looper, with the background threads' hand-offs, until [done] or 60 s of wall time (background work is slower on a loaded machine). */
fun idleUntil(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 60000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
    return done()
}

/**
 * The program's start behind the check: camera and microphone granted as the user grants them, the launcher started
 * (with the host's [intent], if any), and the main looper run until its first screen, the camera, is up.
 */
fun startBehindTheLicence(vararg morePermissions: String, intent: Intent? = null): VideoCreationActivity {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, *morePermissions)
    val activity = Robolectric.buildActivity(VideoCreationActivity::class.java, intent).setup().get()
    idleUntil { activity.supportFragmentManager.findFragmentByTag("CameraFragment") != null }
    return activity
}
