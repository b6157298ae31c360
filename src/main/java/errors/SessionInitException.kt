package errors

/**
 * The editor session can't start: its folder is missing while the session root holds a plain
 * session file in its place.
 */
class SessionInitException(message: String) : Exception(message)
