package transition

import gallery.preview.ViewTransformation

/**
 * The last thumbnail-to-preview transformation, which the preview animates from and back to.
 * Until one is stored the preview shows without animating.
 */
object ViewTransformStore {
    lateinit var viewTransformation: ViewTransformation

    fun isViewTransformationInitialized(): Boolean = ::viewTransformation.isInitialized
}
