package app.camera.ar

/** The AR effect handler's session on the camera's effect player, made once by the handler (DoneCallback kind 1). */
class ArEffectSession(private val handler: CameraArEffectHandler)
