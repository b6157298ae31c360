package app.captions4

/** The object effect editor's view model: the captions processor, under the name its callers use. */
typealias ObjectEffectCreatorViewModel = CaptionsProcessor
