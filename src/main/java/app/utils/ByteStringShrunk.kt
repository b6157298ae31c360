package app.utils

import androidx.datastore.preferences.protobuf.ByteString

// protobuf's ByteString members under the shrunk names that CommonUtils.escapeByteString calls.

/** size() */
internal fun ByteString.e(): Int = size()

/** byteAt(index) */
internal fun ByteString.c(index: Int): Byte = byteAt(index)
