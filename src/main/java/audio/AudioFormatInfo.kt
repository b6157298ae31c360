package audio

/**
 * The audio format that an encoder accepted: com.bumptech.glide.MiscUtils.fitAudioFormat writes the sample rate and
 * channel count once a codec supports the format, and the bitrate when the format carries one.
 * Until then each value stays as it was given (0 when none was).
 */
class AudioFormatInfo(
    var sampleRate: Int = 0,
    var channelCount: Int = 0,
    var bitrate: Int = 0,
)
