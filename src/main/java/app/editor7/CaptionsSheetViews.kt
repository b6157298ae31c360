package app.editor7

// The captions sheet's view sets (CaptionsSheetSupplier kinds 12 to 17) under the names its state handler
// (CaptionsActionHandler kind 2) shows them by, each state its own: the progress, the no-speech (LOADING) and
// try-again (READY) views, the captions (idle), the language list (CaptionsLoaded: the state that progress and
// transcription outcomes leave as it is while the list is open) and the style editing.

internal val CaptionsBottomSheet.languageReadyViews: Lazy<Any?> get() = lazy(CaptionsSheetSupplier(this, 12))

internal val CaptionsBottomSheet.progressViews: Lazy<Any?> get() = lazy(CaptionsSheetSupplier(this, 13))

internal val CaptionsBottomSheet.idleViews: Lazy<Any?> get() = lazy(CaptionsSheetSupplier(this, 14))

internal val CaptionsBottomSheet.languageLoadingViews: Lazy<Any?> get() = lazy(CaptionsSheetSupplier(this, 15))

internal val CaptionsBottomSheet.loadedViews: Lazy<Any?> get() = lazy(CaptionsSheetSupplier(this, 16))

internal val CaptionsBottomSheet.editingViews: Lazy<Any?> get() = lazy(CaptionsSheetSupplier(this, 17))
