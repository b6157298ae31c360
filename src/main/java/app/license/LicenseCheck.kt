package app.license

/**
 * The licence watcher under the name the licence role of TaggedSuspendLambda (kind 5) casts its receiver to: the
 * same object that role's UI step (UiTask kind 4) tells whether LicenseController's status is VALID.
 */
typealias LicenseCheck = license.LicenseWatcher
