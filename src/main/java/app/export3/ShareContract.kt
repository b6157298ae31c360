package app.export3

/**
 * The export's share contract: a root-scope singleton (ServiceModules, ServiceFactory kind 11, built with no
 * arguments) that VideoCreationActivity resolves from its scope (ServiceLookup kind 0) once an export succeeds.
 * No caller calls a member of it.
 */
class ShareContract
