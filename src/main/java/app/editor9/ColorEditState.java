/*
 * Single shared CaptionsResult value exposed through the INSTANCE field.
 */
package app.editor9;

public final class ColorEditState extends CaptionsResult {
    public static final ColorEditState INSTANCE = new ColorEditState();
}
