/*
 * Single shared CaptionsResult value, reached through the INSTANCE field.
 */
package app.editor9;

public final class TextEditState extends CaptionsResult {
    public static final TextEditState INSTANCE = new TextEditState();
}
