/*
 * Lists gallery media from the media store newest first and keeps the list until reset. getMedia
 * builds a selection from the requested types, queries with MEDIA_PROJECTION, maps each row
 * through MediaCursorMapper in mode 0 and keeps only items whose source uri passes b_2.D.
 * toMediaItem builds a video resource from a row, reading the width and height from the file
 * itself when the row lacks them.
 */
package gallery2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.audio2.CropMode;
import app.gallery3.MediaSource2;
import app.gallery3.MediaStoreGallerySource;
import app.gallery3.MediaStoreQuery;
import app.gallery3.MetadataRetrieverWrapper;
import app.gallery3.SourceResolver;
import app.stories.RecordingSpeed;

import gallery.VideoGalleryResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import media.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class MediaRepository extends MediaStoreGallerySource implements GalleryCursorSource {

    public static final String[] VIDEO_PROJECTION = new String[]{"_id", "date_added", "duration", "mime_type", "height", "width", "bucket_display_name"};
    /**
     * Holds every column that MediaCursorMapper and toMediaItem read, media_type and the
     * dimensions among them.
     */
    public static final String[] MEDIA_PROJECTION = new String[]{"_id", "bucket_display_name", "date_added", "orientation", "media_type", "mime_type", "duration", "title", "height", "width"};

    /**
     * Null means nothing is loaded. The first getMedia call fills it, and reset clears it.
     */
    public ArrayList cachedResource;
    public final Context resourceContext;

    public MediaRepository(Context context, long filterValue, SourceResolver sourceResolver) {
        super(context, filterValue, sourceResolver);
        context.getClass();
        sourceResolver.getClass();
        this.resourceContext = context;
    }

    @Override
    public final void reset() {
        // The next getMedia call runs a new query.
        this.cachedResource = null;
    }

    /**
     * When a list is already cached, it is returned as is, even if types now differs from the
     * first call; a new set of types only takes effect after reset. For Video and Image together,
     * the selection is the inherited video filter's clause, then " OR media_type = 1". Image alone
     * gives just "media_type = 1", and neither gives an empty string.
     */
    public final List getMedia(Collection types) {
        types.getClass();
        ArrayList cached = this.cachedResource;
        if (cached == null) {
            StringBuilder builder = new StringBuilder();
            boolean hasVideo;
            if (types.contains(CropMode.Video)) {
                builder.append(MediaStoreQuery.videoSelection(videoFilter));
                hasVideo = true;
            } else {
                hasVideo = false;
            }
            if (types.contains(CropMode.Image)) {
                if (hasVideo) {
                    builder.append(" OR ");
                }
                builder.append("media_type = 1");
            }
            String selection = builder.toString();
            // Rows come newest first by date_added. query may return null, and the null check
            // below allows for that.
            Cursor cursor = resourceContext.getContentResolver().query(MediaStoreGallerySource.QUERY_URI, MediaRepository.MEDIA_PROJECTION, selection, null, "date_added DESC");
            Iterable items = com.bumptech.glide.CommonHelpers.mapRows(cursor, new MediaCursorMapper(this, 0));
            // items is iterated only after this close, so the mapping has to read every row before
            // it returns.
            if (cursor != null) {
                cursor.close();
            }
            ArrayList list = new ArrayList<>();
            for (Object item : items) {
                if (android.support.v4.media.session.b_2.D(((MediaSource2) item).getSourceUri())) {
                    list.add(item);
                }
            }
            this.cachedResource = list;
            return list;
        }
        return cached;
    }

    /**
     * A null or non-numeric duration text becomes 0. For example, "12500" gives 12500 and "abc"
     * gives 0. A null mime type or bucket name becomes "". The item uri is the item base uri with
     * the row's _id appended.
     */
    public final VideoGalleryResource toMediaItem(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String durationText = cursor.getString(cursor.getColumnIndex("duration"));
        Long duration = StringsKt.toLongOrNull(durationText == null ? "" : durationText);
        String mimeTypeText = cursor.getString(cursor.getColumnIndex("mime_type"));
        String mimeType = mimeTypeText == null ? "" : mimeTypeText;
        int width = cursor.getInt(cursor.getColumnIndex("width"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        int bucketIndex = cursor.getColumnIndex("bucket_display_name");
        String bucketName;
        if (cursor.isNull(bucketIndex)) {
            bucketName = null;
        } else {
            bucketName = cursor.getString(bucketIndex);
        }
        String bucket = bucketName == null ? "" : bucketName;
        Uri uri = ContentUris.withAppendedId(MediaStoreGallerySource.ITEM_URI, id);
        uri.getClass();
        // Missing dimensions are read from the file's metadata
        if (width == 0 || height == 0) {
            Context context = this.resourceContext;
            context.getClass();
            Object result;
            try {
                // If setDataSource throws, the retriever is released and the failure becomes a
                // failed Result. The wrapper is then null, and the width and height stay as read
                // from the row.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, uri);
                } catch (Throwable e) {
                    retriever.release();
                    throw e;
                }
                result = Result.constructor_impl(new MetadataRetrieverWrapper(retriever));
            } catch (Throwable e) {
                result = Result.constructor_impl(ResultKt.createFailure(e));
            }
            MetadataRetrieverWrapper wrapper = (MetadataRetrieverWrapper) (Result.isFailure_impl(result) ? null : result);
            if (wrapper != null) {
                // The wrapper is closed both after a successful read and when reading a dimension
                // throws; in the second case the error is rethrown after closing.
                try {
                    width = wrapper.getWidth();
                    height = wrapper.getHeight();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(wrapper, e);
                    }
                }
                CloseableKt.closeFinally(wrapper, null);
            }
        }
        long durationMs = duration != null ? duration.longValue() : 0L;
        RecordingSpeed speed = RecordingSpeed.X05;
        // Height is passed before width, in the order VideoGalleryResource's constructor takes
        // them.
        return new VideoGalleryResource(durationMs, uri, bucket, height, width, mimeType, true, 4044672);
    }

}
