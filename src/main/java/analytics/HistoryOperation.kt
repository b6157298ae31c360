package analytics

/**
 * What a change on the editor's timeline did, as its undo history records it: a clip added, or the
 * clips reordered.
 */
enum class HistoryOperation {
    ADD,
    REORDER,
}
