/*
 * A coded error shown as Unexpected, with codeName and an optional msg.
 */
package app.effects6

data class UnexpectedError(
    override val codeName: String,
    override val msg: String?
) : CodedError() {

    override fun toString(): String = "Unexpected(codeName=$codeName, msg=$msg)"
}
