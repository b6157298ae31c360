package app.editor3

/** A message shown to the user; null text shows nothing. */
class ErrorMessage(val text: String?)
