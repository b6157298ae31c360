/*
 * Wraps one gallery image resource as a list cell of type IMAGE.
 */
package app.gallery

import app.gallery3.ImageGalleryResource

data class ImageItem(@JvmField val data: ImageGalleryResource) : GalleryItem(AudioDecoderFactory.IMAGE) {

    override fun toString(): String = "Image(data=$data)"
}
