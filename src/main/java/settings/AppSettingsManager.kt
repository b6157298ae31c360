package settings

/**
 * The permission handler's app-settings manager, handed to its method-call handler (ActionDispatcher
 * kind 8), which opens the settings screen itself; the manager adds no member of its own.
 */
class AppSettingsManager
