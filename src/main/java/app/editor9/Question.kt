/*
 * Parcelable QUESTION model item whose optional appearance is also passed to the base.
 */
package app.editor9

import app.interaction.InteractionOnVideoAppearanceParams
import kotlinx.parcelize.Parcelize

@Parcelize
data class Question(
    val question: String,
    val appearance: InteractionOnVideoAppearanceParams?
) : ParcelableBase(ModelItem.QUESTION, appearance)
