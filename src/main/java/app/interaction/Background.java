/*
 * Abstract Parcelable base for the background kinds Gradient and Solid.
 */
package app.interaction;

import android.os.Parcelable;

public abstract class Background implements Parcelable {

}
