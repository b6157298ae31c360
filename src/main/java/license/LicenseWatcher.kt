package license

/** Told by EditorSuspendLambda kind 4 whether LicenseController's status is VALID (no creation site shows one). */
interface LicenseWatcher {
    fun setLicensed(licensed: Boolean)
}
