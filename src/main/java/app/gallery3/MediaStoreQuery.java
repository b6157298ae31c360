/*
 * Builds MediaStore selection strings and queries the device's media for the gallery: albums
 * grouped by bucket name, image rows turned into ImageGalleryResource, and the newest file the
 * SourceResolver accepts. queryAlbums runs one query over the chosen media types, groups the
 * resulting uris by bucket in first-seen order, then puts an aggregate album in front whose cover
 * is the newest valid video, else the newest valid image, else Uri.EMPTY. The injected resolver is
 * the only instance state and is used only by findFirstValidUri. Each cursor opened here is closed
 * once it has been read.
 */
package app.gallery3;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.audio2.CropMode;
import app.di.ServiceModules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class MediaStoreQuery {
    public final SourceResolver resolver;

    /**
     * Only the columns queryAlbums needs for grouping; readImageResource also reads mime_type,
     * orientation, width and height, so a cursor built with this projection cannot be passed to
     * it.
     */
    public static final String[] projection = new String[] {
            "_id",
            "bucket_display_name",
            "media_type"
    };

    /**
     * Each type becomes one mime_type clause in buildVideoSelection, in this set's iteration
     * order.
     */
    public static final Set videoMimeTypes = SetsKt.setOf(
            "video/mp4",
            "video/avc",
            "video/quicktime"
    );

    public MediaStoreQuery(SourceResolver resolver) {
        resolver.getClass();
        this.resolver = resolver;
    }

    /**
     * Traced: [Video] gives "((mime_type='video/mp4' OR mime_type='video/avc' OR
     * mime_type='video/quicktime') AND duration >= 0)"; [Video, Image] appends " OR media_type =
     * 1"; [Image] gives "media_type = 1" alone; a list with neither mode gives an empty string.
     * The video part is fully parenthesised so the OR with images cannot bind into its AND.
     */
    public static String buildSelection(List mediaTypesList) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean bContainsVideo = false;

        if (mediaTypesList.contains(CropMode.Video)) {
            stringBuilder.append(buildVideoSelection(0L));
            bContainsVideo = true;
        }

        if (mediaTypesList.contains(CropMode.Image)) {
            if (bContainsVideo) {
                stringBuilder.append(" OR ");
            }
            stringBuilder.append("media_type = 1");
        }

        return stringBuilder.toString();
    }

    /**
     * Videos are matched by MIME type rather than media_type; the duration is appended as a
     * number, and a row whose duration is NULL fails the comparison in SQL and is left out.
     */
    public static String buildVideoSelection(long durationToSelect) {
        StringBuilder stringBuilder = new StringBuilder();

        Iterable videoMimeTypeIterable = videoMimeTypes;
        ArrayList mimeTypeArrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(videoMimeTypeIterable, 10));
        Iterator mimeTypeIterator = videoMimeTypeIterable.iterator();

        while (mimeTypeIterator.hasNext()) {
            String mime = (String) mimeTypeIterator.next();
            mimeTypeArrayList.add("mime_type='" + mime + "'");
        }

        stringBuilder.append("((");

        int i = 0;
        Iterator clausesIterator = mimeTypeArrayList.iterator();
        while (clausesIterator.hasNext()) {
            Object val = clausesIterator.next();
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String clause = (String) val;
            stringBuilder.append(clause);
            // " OR " goes between clauses only, never after the last, so three types give two
            // separators.
            if (i < mimeTypeArrayList.size() - 1) {
                stringBuilder.append(" OR ");
            }
            i = next;
        }

        stringBuilder.append(") AND duration >= " + durationToSelect + ")");
        return stringBuilder.toString();
    }

    /** The video part of a selection, under the name the media repository (gallery2.MediaRepository) reads it by. */
    public static String videoSelection(long minDurationMs) {
        return buildVideoSelection(minDurationMs);
    }

    /** An image row as a gallery item, under the name the cursor mapper (gallery2.MediaCursorMapper) reads it by. */
    public static ImageGalleryResource imageFromCursor(Cursor cursor) {
        return readImageResource(cursor);
    }

    /**
     * A null bucket or MIME type becomes "" so the constructor's non-null checks pass. The result
     * has no validation result, deletable and available set, and selected clear, so its isVideo is
     * false. The Uri is the row id appended to MediaStoreGallerySource.imageUri.
     */
    public static ImageGalleryResource readImageResource(Cursor cursor) {
        cursor.getClass();
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        String album = bucketName == null ? "" : bucketName;
        String mime = cursor.getString(cursor.getColumnIndex("mime_type"));
        String mimeType = mime == null ? "" : mime;
        // Traced: a row stored as 4000 wide by 3000 high with orientation 90 yields width 3000 and
        // height 4000; 0 and 180 keep the stored order.
        int orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
        int width;
        int height;
        // Rotated images report their sides swapped
        if (orientation != 90 && orientation != 270) {
            width = cursor.getInt(cursor.getColumnIndex("width"));
            height = cursor.getInt(cursor.getColumnIndex("height"));
        } else {
            width = cursor.getInt(cursor.getColumnIndex("height"));
            height = cursor.getInt(cursor.getColumnIndex("width"));
        }
        Uri uri = ContentUris.withAppendedId(MediaStoreGallerySource.imageUri, id);
        uri.getClass();
        return new ImageGalleryResource(uri, album, height, width, mimeType, null, true, true, false);
    }

    /**
     * Returns the aggregate album first, labelled allLabel, then one album per bucket. Sorting by
     * date_added DESC makes buckets appear in order of their newest item and makes each album's
     * first uri, its cover, the newest item in it.
     */
    public final ArrayList queryAlbums(Context context, String allLabel, List<? extends CropMode> list) {
        context.getClass();

        String albumSelection = buildSelection(list);
        String albumSortOrder = "date_added DESC";

        // The query may return null; then no bucket albums are built, but the aggregate album is
        // still added.
        Cursor cursor = context.getContentResolver().query(MediaStoreGallerySource.filesUri, projection, albumSelection, null, albumSortOrder);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));

                int columnIndex = cursor.getColumnIndex("bucket_display_name");
                // Rows with no bucket name are grouped together under "".
                String bucketName = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
                if (bucketName == null) {
                    bucketName = "";
                }

                int mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
                Uri withAppendedId;
                // MediaStore media_type 1 is an image; every other row is treated as a video,
                // which the selection limits to the listed video MIME types.
                if (mediaType == 1) {
                    withAppendedId = ContentUris.withAppendedId(MediaStoreGallerySource.imageUri, id);
                } else {
                    withAppendedId = ContentUris.withAppendedId(MediaStoreGallerySource.videoUri, id);
                }

                withAppendedId.getClass();
                List<Uri> listB = (List<Uri>) linkedHashMap.get(bucketName);
                if (listB != null) {
                    listB.add(withAppendedId);
                } else {
                    linkedHashMap.put(bucketName, CollectionsKt.mutableListOf(withAppendedId));
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String name = (String) entry.getKey();
            List uris = (List) entry.getValue();
            // The album's count is the number of uris collected for that bucket.
            arrayList.add(new Album((Uri) CollectionsKt.first(uris), name, uris.size(), false, null));
        }

        List videoMediaTypeList = CollectionsKt.listOf(CropMode.Video);
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStoreGallerySource.filesUri;
        String[] fileProjection = MediaStoreGallerySource.fileProjection;
        String selection = buildSelection(videoMediaTypeList);
        String sortOrder = "date_added DESC";
        // Cover search for the aggregate album: videos are tried first, newest first; unlike
        // bucket covers, the uri found here is built under filesUri.
        Cursor videoCursor = contentResolver.query(filesUri, fileProjection, selection, null, sortOrder);
        Uri uri = findFirstValidUri(videoCursor);

        // Images are queried only when no video passes the resolver.
        if (uri == null) {
            List imageMediaTypeList = CollectionsKt.listOf(CropMode.Image);
            ContentResolver contentResolverF = context.getContentResolver();
            String selectionF = buildSelection(imageMediaTypeList);
            String sortOrderF = "date_added DESC";
            Cursor imageCursor = contentResolverF.query(filesUri, fileProjection, selectionF, null, sortOrderF);
            uri = findFirstValidUri(imageCursor);
        }

        // Keeps the aggregate album's cover non-null when nothing passes the resolver.
        if (uri == null) {
            uri = Uri.EMPTY;
        }
        uri.getClass();

        // Traced: buckets of 5 and 3 items give the aggregate album a count of 8.
        int sumCount = 0;
        for (Album album : (ArrayList<Album>) arrayList) {
            sumCount += album.itemsCount;
        }

        arrayList.add(0, new Album(uri, allLabel, sumCount, true, null));
        return arrayList;
    }

    /**
     * Reads every row under MediaStoreGallerySource.imageUri with imageDetailProjection, newest
     * first, maps the rows to ImageGalleryResource, and keeps those whose sourceUri passes b_2.D.
     */
    public final ArrayList queryValidVideos(Context context) {
        context.getClass();
        Uri uri = MediaStoreGallerySource.imageUri;
        String[] pjc = MediaStoreGallerySource.imageDetailProjection;

        String orderBy = "date_added DESC";
        Cursor cursor = context.getContentResolver().query(uri, pjc, null, null, orderBy);

        // The cursor is closed right after this call, so mapRows must have read all rows before
        // returning; it also receives the cursor when the query returned null.
        Iterable resources = com.bumptech.glide.CommonHelpers.mapRows(cursor, new ServiceModules(this));

        if (cursor != null) {
            cursor.close();
        }
        ArrayList arrayList = new ArrayList();
        for (Object obj : resources) {
            if (android.support.v4.media.session.b_2.D(((ImageGalleryResource) obj).sourceUri)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }


    // Returns the first valid file, or null when none is valid
    public final Uri findFirstValidUri(Cursor cursor) {
        // A null or empty cursor returns null; in both cases a non-null cursor is still closed.
        if (cursor != null && cursor.moveToFirst()) {
            Uri uri;
            ValidationResult validation_result;
            do {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                uri = ContentUris.withAppendedId(MediaStoreGallerySource.filesUri, id);

                validation_result = resolver.resolve(uri);
            } while (validation_result != ValidationResult.VALID_FILE && cursor.moveToNext());
            cursor.close();
            return validation_result == ValidationResult.VALID_FILE ? uri : null;
        }

        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
