/*
 * Describes one image found in the gallery as a MediaSource2 that Android can pass between
 * components through a Parcel. The constructor stores the values and the overrides return them.
 * writeToParcel writes them in a fixed order, which CREATOR has to read back in the same order.
 */
package gallery;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.gallery3.MediaSource2;
import app.gallery3.ValidationResult;

import org.jetbrains.annotations.NotNull;

import parcel.ParcelCreator;

public final class ImageGalleryResource extends MediaSource2 implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<ImageGalleryResource> CREATOR = new ParcelCreator(19);
    public final String album;
    public final boolean available;
    public final String mimeType;
    public final boolean deletable;
    public final int height;
    public final Uri sourceUri;
    public final boolean selected;
    public final ValidationResult validationResult;
    public final int width;

    public ImageGalleryResource(Uri sourceUri, String album, int height, int width, String mimeType,
            ValidationResult validationResult, boolean deletable, boolean available, boolean selected) {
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

    @Override
    public Uri getSourceUri() {
        return this.sourceUri;
    }

    @Override
    public String getTitle() {
        return this.album;
    }

    @Override
    public boolean isVideo() {
        return this.available;
    }

    @Override
    public boolean isLocal() {
        return this.deletable;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public boolean isSupported() {
        return this.selected;
    }

    @Override
    public ValidationResult getFormat() {
        return this.validationResult;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public long getDurationMs() {
        // Images carry no duration, so this is always 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order matters here: uri, album, height, width, mime type, validation result, then the
        // three flags.
        parcel.writeParcelable(this.sourceUri, flags);
        parcel.writeString(this.album);
        parcel.writeInt(this.height);
        parcel.writeInt(this.width);
        parcel.writeString(this.mimeType);
        // The enum is written by name, so validationResult must not be null here; otherwise the
        // call to name() throws NullPointerException.
        parcel.writeString(this.validationResult.name());
        // Booleans go out as ints, 1 for true and 0 for false, in the order deletable, available,
        // selected.
        parcel.writeInt(this.deletable ? 1 : 0);
        parcel.writeInt(this.available ? 1 : 0);
        parcel.writeInt(this.selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }
}
