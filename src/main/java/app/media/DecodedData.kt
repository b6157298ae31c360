package app.media

/**
 * One item that a video decoder worker hands to the export: a decoded buffer or texture frame, a
 * seek that was performed, the end of the stream or a decoding error.
 */
abstract class DecodedData
