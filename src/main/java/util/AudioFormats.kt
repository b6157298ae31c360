@file:JvmName("AudioFormats")

package util

import com.google.android.exoplayer2.util.Util

/** Bytes of one sample of one channel in the PCM [encoding] (an AudioFormat.ENCODING_PCM_* value). */
fun frameSize(encoding: Int): Int = Util.getPcmFrameSize(encoding, 1)
