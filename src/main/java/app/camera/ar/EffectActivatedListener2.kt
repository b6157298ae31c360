/*
 * Handles the camera's report of an activated effect. It parses the effect info from the frame
 * capturer and releases the handler's effectHolder. It then chooses an actions object by the last
 * segment of the effect's path, stores it as the holder's player and posts it on effectLive. An
 * empty effect name skips all of that. Beauty intensity is restored either way while beauty is
 * active.
 */
package app.camera.ar

import android.util.Log
import app.effects7.BaseActions
import app.effects7.DefaultActions
import app.effects7.EffectActions
import app.effects7.EffectCommandProvider
import app.player.EffectActivationListener
import com.fenriro.sdk.core.effects.ArEffectInfo

private const val TAG = "CameraAREffectHandler"

class EffectActivatedListener2(private val handler: CameraArEffectHandler) :
    EffectActivationListener {
    override fun onEffectActivated(effect: String) {
        Log.d(TAG, "onEffectActivated = $effect")
        if (effect.isNotEmpty()) {
            val frameCapturer = handler.cameraHolder.camera().frameCapturerRef
            val rawEffectInfo = frameCapturer.parseEffectInfo(effect)
            val actionData = handler.effectHolder
            val path = rawEffectInfo.path
            // Releases the previous holder state before its player is replaced with the new
            // player below.
            actionData.release()

            // Drops one trailing slash so the last segment is the folder name, e.g. "a/XYScanner/"
            // becomes "a/XYScanner", giving "XYScanner".
            val cleanPath = if (path.last().toString() == "/") {
                path.substring(0, path.length - 1)
            } else path

            var player: BaseActions

            if (cleanPath.substringAfterLast("/") == "XYScanner") {
                // Copies the parsed info with its fourth argument forced to true.
                val modifiedInfo = ArEffectInfo(
                    path,
                    rawEffectInfo.usesBgSeparation,
                    rawEffectInfo.usesTouches,
                    true,
                    rawEffectInfo.effectDuration
                )
                player = DefaultActions(modifiedInfo)
            } else if (cleanPath.substringAfterLast("/") == "BeautyBGEffects") {
                player = EffectCommandProvider(
                    actionData.context,
                    rawEffectInfo,
                    actionData.effectSource,
                    actionData.settings
                )
            } else {
                player = EffectActions(rawEffectInfo)
            }
            actionData.player = player
            handler.effectLive.postValue(player)
        }
        // Reapplies the stored beautyIntensity after every activation, empty names included, while
        // beauty is on.
        if (handler.isBeautyActive) {
            handler.restoreBeautyIntensity()
        }
    }
}
