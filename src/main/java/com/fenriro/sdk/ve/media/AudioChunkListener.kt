package com.fenriro.sdk.ve.media

/**
 * The listener that FFmpegAudioDecoder is handed (its callers pass none): [target] holds the
 * AudioChunkBuffer that AudioDecodeCallback sizes once the decoder reports its format.
 */
class AudioChunkListener(@JvmField val target: Any?)
