package lambdas

/**
 * The geocode listener's reply callbacks (DispatchTask opcodes 23 and 24: kinds 19 and 20), which take
 * the Result of the message to Dart and do nothing with it: LambdaDispatcher's kinds 19 and 20, which
 * nothing else creates.
 */
typealias IndexedCallback = app.editor.LambdaDispatcher
