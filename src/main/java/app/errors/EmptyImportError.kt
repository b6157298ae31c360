package app.errors

/** The cause of a media import that ended with no item loaded from the selection. */
class EmptyImportError : Exception("No media of the selection could be imported")
