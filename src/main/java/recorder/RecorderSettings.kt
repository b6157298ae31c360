package recorder

import android.media.AudioDeviceInfo

/**
 * One recording's settings as AppUtils.buildRecorderConfig reads them from a platform call: the output
 * path, encoder name, bit rate, sample rate and channels, the input device, the audio effects, the
 * Android-only options (legacy recorder, mute, Bluetooth, audio source, speakerphone, audio manager mode),
 * the interruption policy, the stream buffer size, and every raw argument by its key.
 */
data class RecorderSettings(
    val path: String?,
    val encoder: String,
    val bitRate: Int,
    val sampleRate: Int,
    val numChannels: Int,
    val device: AudioDeviceInfo?,
    val autoGain: Boolean,
    val echoCancel: Boolean,
    val noiseSuppress: Boolean,
    val useLegacy: Boolean,
    val muteAudio: Boolean,
    val manageBluetooth: Boolean,
    val audioSource: Int,
    val speakerphone: Boolean,
    val audioManagerMode: Int,
    val audioInterruption: Int,
    val streamBufferSize: Int?,
    val extras: Map<String, Any?>,
)
