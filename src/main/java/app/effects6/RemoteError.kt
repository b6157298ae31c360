/*
 * A coded error shown as Remote, with codeName and an optional msg.
 */
package app.effects6

data class RemoteError(
    override val codeName: String,
    override val msg: String?
) : CodedError() {

    override fun toString(): String = "Remote(codeName=$codeName, msg=$msg)"
}
