package app.speech

/**
 * The state of speech recognition for the captions, as the captions processor reports it: active
 * or inactive, idle, in progress, no internet, no speech recognized, or the recognized captions.
 */
abstract class CaptionsLanguageSelection
