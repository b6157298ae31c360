package app.bytes

import okio.ByteString.Companion.toByteString

/** A run of bytes, as CommonUtils.computePinHash digests them and writes the digest in Base64 (through okio). */
class ByteData(@JvmField val data: ByteArray) {

    fun size(): Int = data.size

    fun base64(): String = data.toByteString().base64()
}
