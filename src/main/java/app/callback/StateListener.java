/*
 * Callback contract with a single method that is handed a boolean active flag.
 */
package app.callback;

public interface StateListener {
    void setActive(boolean active);
}
