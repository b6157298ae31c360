/*
 * Pairs a list of records with an optional position to scroll to.
 */
package app.editor7

data class RecordsState(
    val records: List<*>,
    val scrollToPosition: Int?,
) {
    override fun toString(): String = "Data(records=$records, scrollToPosition=$scrollToPosition)"
}
