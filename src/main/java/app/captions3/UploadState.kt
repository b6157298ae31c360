package app.captions3

/**
 * The state of the audio upload step: default, in progress, canceled, failed or the uploaded url.
 */
abstract class UploadState
