/*
 * Abstract Parcelable root with no members; subclasses supply all parceling.
 */
package app.core;

import android.os.Parcelable;

public abstract class EffectBase implements Parcelable {
}
