package com.fenriro.sdk.effects.ve.equalizer

/**
 * An equalizer preset of the music editor: the FFmpeg audio filter graph that a track is converted
 * through (MusicEffectTask). The voice presets shift the pitch by resampling and give the tempo back
 * with atempo, so the track keeps its length.
 */
abstract class EqualizerEffect(val filterGraph: String)

/** Pitch raised by the given factor, tempo kept. */
private fun pitch(factor: Double) =
    "aresample=44100,asetrate=${(44100 * factor).toInt()},aresample=44100,atempo=${1 / factor}"

class ElfEqualizerEffect : EqualizerEffect(pitch(1.6))

class BaritoneEqualizerEffect : EqualizerEffect(pitch(0.8))

class GiantEqualizerEffect : EqualizerEffect(pitch(0.6))

class SquirrelEqualizerEffect : EqualizerEffect(pitch(2.0))

class EchoEqualizerEffect : EqualizerEffect("aecho=0.8:0.88:60:0.4")

class RobotEqualizerEffect : EqualizerEffect(
    "afftfilt=real='hypot(re,im)*sin(0)':imag='hypot(re,im)*cos(0)':win_size=512:overlap=0.75"
)

class VibratoEqualizerEffect : EqualizerEffect("vibrato=f=7:d=0.5")
