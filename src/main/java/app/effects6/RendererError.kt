/*
 * A coded error shown as Renderer, with codeName and an optional msg.
 */
package app.effects6

data class RendererError(
    override val codeName: String,
    override val msg: String?
) : CodedError() {

    override fun toString(): String = "Renderer(codeName=$codeName, msg=$msg)"
}
