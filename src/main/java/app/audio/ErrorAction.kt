/*
 * Parcelable error payload holding the message an error screen shows.
 */
package app.audio

import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorAction(val text: String) : ParcelableBase() {

    constructor() : this("")

    override fun toString(): String = "Error(text=$text)"
}
