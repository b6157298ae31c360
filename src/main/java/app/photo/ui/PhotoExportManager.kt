package app.photo.ui

/**
 * The photo export helper that PhotoCreationActivity holds; publishing to the gallery is done by
 * PhotoCreationActivity.prepareExport.
 */
class PhotoExportManager
