/*
 * Holds the shared ItemEquality, built with argument 4, that TrackAdapter diffs with.
 */
package app.audio;

public abstract class GarneRexDefaults {

	public static final ItemEquality ITEM_EQUALITY =
		new ItemEquality(4);
}
