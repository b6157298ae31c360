/*
 * Wraps the action to run again; two instances are equal when their actionToRetry values are
 * equal, and hashCode follows that action's hash.
 */
package app.audio

internal data class RetryLastOperation(val actionToRetry: Action) : GarneRexDefaults() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RetryLastOperation) return false
        if (actionToRetry != other.actionToRetry) return false
        return true
    }

    override fun hashCode(): Int {
        return actionToRetry.hashCode()
    }

    override fun toString(): String {
        return "RetryLastOperation(actionToRetry=" + actionToRetry + ")"
    }
}
