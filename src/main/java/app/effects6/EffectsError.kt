/*
 * A failure tied to one effect's UUID, with a default message about renderer creation.
 */
package app.effects6

import java.util.UUID

data class EffectsError @JvmOverloads constructor(
    val effectId: UUID,
    override val msg: String = "Error while create effect renderer"
) : EffectsFailure() {

    override fun toString(): String = "Effects(effectId=$effectId, msg=$msg)"
}
