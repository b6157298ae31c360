package services

/**
 * The permission handler's service manager, handed to its method-call handler (ActionDispatcher
 * kind 8), which answers checkServiceStatus itself; the manager adds no member of its own.
 */
class ServiceManager
