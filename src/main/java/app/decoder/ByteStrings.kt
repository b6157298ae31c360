package app.decoder

import okio.ByteString

/** okio's ByteString members under the names that EditorUtils' option trie calls. */
internal fun ByteString.byteAt(pos: Int): Byte = this[pos]

internal fun ByteString.rangeEquals(offset: Int, other: ByteString, byteCount: Int): Boolean =
  rangeEquals(offset, other, 0, byteCount)
