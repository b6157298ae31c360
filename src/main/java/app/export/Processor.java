/*
 * Contract for starting asynchronous work on a parcelable and a list, returning a Deferred.
 */
package app.export;

import android.os.Parcelable;

import kotlinx.coroutines.Deferred;

import java.util.ArrayList;

public interface Processor {
   Deferred process(Parcelable parcelable, ArrayList list);
}
