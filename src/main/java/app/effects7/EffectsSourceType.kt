package app.effects7

/**
 * Which source supplies the camera's AR effects, as the DI graph hands it to the video creation
 * screen; face AR is offered only with a source other than DEFAULT.
 */
enum class EffectsSourceType {
    DEFAULT
}
