package app.flow

/**
 * How a transaction begins: DEFERRED takes no lock until the first access, IMMEDIATE takes the
 * write lock at once, NONEXCLUSIVE lets readers go on while it writes.
 */
enum class DispatchMode {
    DEFERRED,
    IMMEDIATE,
    NONEXCLUSIVE,
}
