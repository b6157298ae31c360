package app.handlers

/** The import's settings: the bytes that the free-space check counts for each picture (LoadMediaItemsLambda); none at start. */
class ImportSettings(var pictureSizeBytes: Long = 0L)
