/*
 * Declares a single callback that takes an activity and an untyped list and returns a boolean.
 */
package app.effects7;

import android.app.Activity;

import java.util.ArrayList;

public interface ActivityPermissionCallback {

    boolean onPermissionResult(Activity activity, ArrayList arrayList);
}
