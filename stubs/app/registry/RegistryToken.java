package app.registry;

/**
 * Stand-in for a library's registration token that app.dispatch.TaskDispatcher's entry constructor takes and
 * doesn't keep; nothing reads a member of it.
 */
public interface RegistryToken {
}
