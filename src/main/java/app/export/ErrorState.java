/*
 * Export event that carries a failure type; equality, hashing and text all follow that type alone,
 * and parcelling writes the type's name as one string.
 */
package app.export;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

import org.jetbrains.annotations.NotNull;

public final class ErrorState extends ExportEvent implements Parcelable {
   @NotNull
   public static final Parcelable.Creator<ErrorState> CREATOR = new ParcelCreator(24);
   public final ExportErrorType type;

   /**
    * A null type is rejected here, because getClass on null throws NullPointerException.
    */
   public ErrorState(@NotNull ExportErrorType type) {
      type.getClass();
      this.type = type;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Two ErrorState objects are equal only when they hold the very same type reference.
         return !(other instanceof ErrorState) ? false : this.type == ((ErrorState)other).type;
      }
   }

   @Override
   public final int hashCode() {
      return this.type.hashCode();
   }

   @NotNull
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Error(type=");
      builder.append(this.type);
      // The result looks like Error(type=X), where X is the type's own toString.
      builder.append(')');
      return builder.toString();
   }

   @Override
   public final void writeToParcel(@NotNull Parcel dest, int flags) {
      dest.getClass();
      // Only type.name() goes into the parcel, so no other state is written.
      dest.writeString(this.type.name());
   }
}
