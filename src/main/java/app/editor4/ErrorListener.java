/*
 * Callback interface that receives a RuntimeException through its single onError method.
 */
package app.editor4;

public interface ErrorListener {
    void onError(RuntimeException error);
}
