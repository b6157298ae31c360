/*
 * Carries a TrackListResult status as an action; equality and hash depend only on status, and
 * toString prints it as SetLoadingStatus.
 */
package app.audio

import app.browser.TrackListResult

internal data class SetLoadingStatus2(val status: TrackListResult) : GarneRexDefaults() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetLoadingStatus2) return false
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
