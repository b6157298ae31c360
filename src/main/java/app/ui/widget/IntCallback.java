/*
 * Callback that receives a single changed int value.
 */
package app.ui.widget;

public interface IntCallback {
    void onValueChanged(int i);
}
