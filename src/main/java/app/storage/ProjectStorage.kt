package app.storage

/**
 * The editor's project storage: one instance for the app (ServiceModules registers it as a singleton,
 * ServiceFactory kind 16 builds it), handed to EditorV1ViewModel. No caller reads a member of it.
 */
class ProjectStorage
