/*
 * Maps one media-store cursor row to a MediaSource2 for MediaRepository's row mapping. In mode 0,
 * image rows are built by MediaStoreQuery and every other row by the repository's toMediaItem. In
 * any other mode, every row goes to toMediaItem.
 */
package gallery2;

import android.database.Cursor;

import kotlin.jvm.functions.Function1;

import app.gallery3.MediaSource2;
import app.gallery3.MediaStoreQuery;

public final class MediaCursorMapper implements Function1 {

    public final int mediaKind;
    public final MediaRepository repository;

    public MediaCursorMapper(MediaRepository repository, int repositoryMode) {
        this.mediaKind = repositoryMode;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object cursor) {
        // getMedia uses mode 0, because its query mixes images and videos and needs the media_type
        // split.
        switch (mediaKind) {
            case 0:
                Cursor cursor_ = (Cursor) cursor;
                cursor_.getClass();
                // The cursor must have a media_type column, and MEDIA_PROJECTION includes one.
                int mediaType = cursor_.getInt(cursor_.getColumnIndex("media_type"));
                MediaRepository repository_ = repository;
                MediaSource2 mediaSource;
                // media_type 1 marks an image row
                if (mediaType == 1) {
                    mediaSource = MediaStoreQuery.imageFromCursor(cursor_);
                } else {
                    // Any type other than 1, video included, becomes a VideoGalleryResource.
                    mediaSource = repository_.toMediaItem(cursor_);
                }
                return mediaSource;
            default:
                Cursor cursor__ = (Cursor) cursor;
                cursor__.getClass();
                return this.repository.toMediaItem(cursor__);
        }
    }

}
