/*
 * Parcelable POLL model item: a question with positive and negative answers.
 */
package app.editor9

import kotlinx.parcelize.Parcelize

@Parcelize
data class Poll(
    val question: String,
    val positiveAnswer: String,
    val negativeAnswer: String
) : ParcelableBase(ModelItem.POLL, null)
