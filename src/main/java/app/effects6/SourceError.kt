/*
 * A coded error shown as Source, with codeName and an optional msg.
 */
package app.effects6

data class SourceError(
    override val codeName: String,
    override val msg: String?
) : CodedError() {

    override fun toString(): String = "Source(codeName=$codeName, msg=$msg)"
}
