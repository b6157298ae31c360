package app.audio.encode;

/**
 * An audio source that is not the microphone: the samples of a decoded track, which its reader
 * hands to the mixer under this source's uuid. The mixer plays it quieter beside a microphone.
 */
public final class FrameQueue extends AudioSource {
}
