package app.callbacks

/**
 * Where an [ErrorCallback]'s error comes from: handed to CallbackAdapter's (ErrorCallback, ErrorSource) constructor
 * beside the callback, which doesn't keep it; nothing reads a member of it.
 */
interface ErrorSource
