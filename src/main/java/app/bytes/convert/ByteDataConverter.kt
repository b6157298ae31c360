package app.bytes.convert

import app.bytes.ByteData

object ByteDataConverter {

    /** A copy of bytes, so later changes to the array don't reach it. */
    @JvmStatic
    fun fromBytes(bytes: ByteArray): ByteData = ByteData(bytes.copyOf())
}
