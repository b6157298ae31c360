/*
 * A coded error shown as Other; equality compares codeName and the nullable msg.
 */
package app.effects6

data class OtherError(
    override val codeName: String,
    override val msg: String?
) : CodedError() {

    override fun toString(): String = "Other(codeName=$codeName, msg=$msg)"
}
