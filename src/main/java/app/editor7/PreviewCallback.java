/*
 * Empty interface; PreviewClickListener casts any holder of this type to TemplateEditorFragment
 * before updating the item.
 */
package app.editor7;

public interface PreviewCallback {
}
