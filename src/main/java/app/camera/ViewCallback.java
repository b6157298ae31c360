/*
 * Callback with a single method that receives a View.
 */
package app.camera;

import android.view.View;

public interface ViewCallback {
    void accept2(View view);
}
