/*
 * Immutable gallery item for one image: content Uri, album name, size, MIME type, optional
 * validation result and three flags, exposed through the MediaSource2 getters and passable as a
 * Parcelable. Several getters read fields under other names: getTitle returns the album, isLocal
 * returns deletable, isSupported returns available and isVideo returns selected, while
 * getDurationMs always returns 0. Because every field is final, withValidationResult builds a copy
 * that differs only in the validation result. Parceling writes the fields in constructor order,
 * with the validation result as a presence flag plus its enum name.
 */
package app.gallery3;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import util.HashCombiner;
import util.HashUtil;
import parcel.ParcelCreator;

public final class ImageGalleryResource extends MediaSource2 implements Parcelable {
    @NotNull
    public static final Creator<ImageGalleryResource> CREATOR = new ParcelCreator(28);

    public final String album;
    public final boolean available;
    public final boolean deletable;
    public final int height;
    public final String mimeType;
    public final Uri sourceUri;
    public final boolean selected;
    public final ValidationResult validationResult;
    public final int width;

    /**
     * sourceUri, album and mimeType must be non-null (getClass throws otherwise); validationResult
     * may be null. Height comes before width here.
     */
    public ImageGalleryResource(Uri sourceUri, String album, int height, int width, String mimeType, ValidationResult validationResult, boolean deletable, boolean available, boolean selected) {
        super();
        sourceUri.getClass();
        album.getClass();
        mimeType.getClass();
        this.sourceUri = sourceUri;
        this.album = album;
        this.height = height;
        this.width = width;
        this.mimeType = mimeType;
        this.validationResult = validationResult;
        this.deletable = deletable;
        this.available = available;
        this.selected = selected;
    }


    /**
     * Copies every field except the validation result, which may be null, into a new instance; the
     * original is left unchanged.
     */
    public static ImageGalleryResource withValidationResult(final ImageGalleryResource imageGalleryResource, final ValidationResult validationResult) {
        Uri uri = imageGalleryResource.sourceUri;
        String album = imageGalleryResource.album;
        int height = imageGalleryResource.height;
        int width = imageGalleryResource.width;
        String mimeType = imageGalleryResource.mimeType;
        boolean deletable = imageGalleryResource.deletable;
        boolean available = imageGalleryResource.available;
        boolean selected = imageGalleryResource.selected;

        uri.getClass();
        album.getClass();
        mimeType.getClass();

        return new ImageGalleryResource(uri, album, height, width, mimeType, validationResult, deletable, available, selected);
    }

    @Override
    public ValidationResult getFormat() {
        return validationResult;
    }

    @Override
    public Uri getSourceUri() {
        return sourceUri;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isSupported() {
        return available;
    }

    @Override
    public String getTitle() {
        return album;
    }

    @Override
    public boolean isLocal() {
        return deletable;
    }

    @Override
    public long getDurationMs() {
        return 0L;
    }

    @Override
    public boolean isVideo() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilderSB = new StringBuilder();
        stringBuilderSB.append("ImageGalleryResource(sourceUri=");
        stringBuilderSB.append(sourceUri);
        stringBuilderSB.append(", album=");
        stringBuilderSB.append(album);
        stringBuilderSB.append(", height=");
        HashUtil.appendInts(stringBuilderSB, height, ", width=", width, ", mimeType=");
        stringBuilderSB.append(mimeType);
        stringBuilderSB.append(", validationResult=");
        stringBuilderSB.append(validationResult);
        stringBuilderSB.append(", deletable=");
        kotlin.collections.Outlined.appendFlags(stringBuilderSB, deletable, ", available=", available, ", selected=");
        return HashCombiner.appendAndBuild(stringBuilderSB, selected, ")");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel throws here; the Uri is written with writeParcelable and the same flags.
        parcel.getClass();
        parcel.writeParcelable(sourceUri, flags);
        parcel.writeString(album);
        parcel.writeInt(height);
        parcel.writeInt(width);
        parcel.writeString(mimeType);
        // Written as an int presence marker, 0 for absent and 1 for present, followed by the
        // constant's name() only when present, so a reader must check the marker before reading
        // the string, and renaming a ValidationResult constant changes what is written.
        ValidationResult validationResult = this.validationResult;
        if (validationResult == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeString(validationResult.name());
        }
        // The three flags follow as 1/0 ints in the order deletable, available, selected.
        parcel.writeInt(deletable ? 1 : 0);
        parcel.writeInt(available ? 1 : 0);
        parcel.writeInt(selected ? 1 : 0);
    }
}
