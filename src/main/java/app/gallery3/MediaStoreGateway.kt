package app.gallery3

/**
 * A gallery source over MediaStore; MediaFilesObserver calls reset when the stored files change.
 */
interface MediaStoreGateway {
    fun reset()
}
