/*
 * Type of a lower-third view's action callback; it declares no methods.
 */
package app.editor;

public interface LowerThirdListener {
}
