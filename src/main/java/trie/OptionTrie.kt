package trie

/**
 * The options in the caller's order and the int encoding of their byte trie, as
 * EditorUtils.buildOptionTrie builds them (the shape of okio's Options).
 */
class OptionTrie(val byteStrings: Array<out okio.ByteString>, val trie: IntArray)
