package effectlist

/**
 * Orders an effect list by a list of names (VideoImportObserver's masks list: EffectListMerger.merge):
 * the same as app.files.ListUtils.merge (orderBy), which the camera's AR list calls.
 */
typealias EffectListMerger = app.files.ListUtils
