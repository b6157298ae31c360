package music

/**
 * The captions processor as the captions upload's progress ticker names it: UploadCaptionsLambda (mode 0) creates
 * PollTickerLambda with the processor, and the ticker's kind 1 publishes its slowing 1..99 progress to the
 * processor's upload progress while the upload runs.
 */
typealias MusicClippedObserverChannel = app.captions3.CaptionsProcessor
