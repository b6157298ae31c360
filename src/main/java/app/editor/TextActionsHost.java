/*
 * Interface for a text actions host; it declares no members.
 */
package app.editor;

public interface TextActionsHost {
}
