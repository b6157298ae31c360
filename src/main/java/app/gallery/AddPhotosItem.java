/*
 * Gallery item typed ADD_PHOTOS, with one shared static instance for reuse.
 */
package app.gallery;

public final class AddPhotosItem extends GalleryItem {
    public static final AddPhotosItem addPhotosItem = new AddPhotosItem(AudioDecoderFactory.ADD_PHOTOS);

    public AddPhotosItem(AudioDecoderFactory type) {
        super(type);
    }
}
