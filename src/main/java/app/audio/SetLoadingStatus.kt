/*
 * Wraps a TrackListResult as an Action whose equality, hash and string form depend only on status,
 * so two instances with equal status are interchangeable.
 */
package app.audio

import app.browser.TrackListResult

class SetLoadingStatus(val status: TrackListResult) : Action() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetLoadingStatus) return false
        if (status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "SetLoadingStatus(status=" + status + ")"
    }
}
