/*
 * Abstract Parcelable base with no members, so each concrete subclass supplies all of the
 * parceling methods.
 */
package app.audio;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
}
