package app.core;

import android.os.Parcelable;

/**
 * Parcelable base for effect parameter types such as BlurParams.
 */
public abstract class MireFen implements Parcelable {
}
