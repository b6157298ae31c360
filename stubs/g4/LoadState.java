package g4;

/**
 * Stand-in for a library type under a shrunk name that CompositeDispatcher's apply kind 20 casts its value to
 * and returns as it is; it reads no member of it. Nothing in the project creates CompositeDispatcher(20).
 */
public interface LoadState {
}
