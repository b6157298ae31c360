/*
 * Empty interface with no methods; it only serves as a type for sheet callbacks.
 */
package app.editor7;

public interface EffectsSheetCallback {
}
