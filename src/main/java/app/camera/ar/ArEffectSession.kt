package app.camera.ar

import com.fenriro.sdk.effect_player.EffectPlayer

/**
 * The AR effect handler's session on the camera's effect player (the handler's player), made once by the handler
 * (DoneCallback kind 1).
 */
class ArEffectSession(private val handler: CameraArEffectHandler) {
    // The effect player that draws the camera's frames with the handler's effects: the camera's effect session's.
    fun getEffectPlayer(): EffectPlayer = handler.cameraHolder.camera().frameCapturerRef.effectPlayer
}
