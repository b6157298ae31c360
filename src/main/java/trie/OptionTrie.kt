package trie

/** The option byte strings and okio's Buffer, under the names that EditorUtils.buildOptionTrie uses. */
typealias ExportConfig = okio.ByteString

typealias BufferWriter = okio.Buffer

/**
 * The options in the caller's order and the int encoding of their byte trie, as
 * EditorUtils.buildOptionTrie builds them (the shape of okio's Options).
 */
class OptionTrie(val byteStrings: Array<out ExportConfig>, val trie: IntArray)
