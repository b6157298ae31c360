/*
 * Parcelable pair of a page index and item count with value equality, written to a Parcel as two
 * ints.
 */
package app.browser;

import android.os.Parcel;
import android.os.Parcelable;

import app.editor9.CreationViewModel;

import org.jetbrains.annotations.NotNull;

public final class PaginationParams implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<PaginationParams> CREATOR = new CreationViewModel(21);
    public final int index;
    public final int count;

    public PaginationParams(int index, int count) {
        this.index = index;
        this.count = count;
    }

    @Override
    public final int describeContents() {
        // Zero: the parcel holds only plain ints, no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaginationParams)) {
            return false;
        }
        PaginationParams that = (PaginationParams) other;
        if (this.index != that.index) {
            return false;
        }
        return this.count == that.count;
    }

    @Override
    public final int hashCode() {
        // index * 31 + count; for index 2 and count 20 this is 62 + 20 = 82.
        int hash = Integer.hashCode(this.index) * 31;
        return Integer.hashCode(this.count) + hash;
    }

    @Override
    public final String toString() {
        return "PaginationParams(index=" + this.index + ", count=" + this.count + ")";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Write order is the format; swapping these lines swaps index and count on read.
        dest.writeInt(this.index);
        dest.writeInt(this.count);
    }
}
