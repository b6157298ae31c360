/*
 * Value pair of an icon and a text resource id for one popup entry, with equality, hashing and
 * text form built over both fields.
 */
package app.editor.ui;

public final class PopupResourceItem {
    public final int icon;
    public final int text;

    public PopupResourceItem(int icon, int text) {
        this.icon = icon;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PopupResourceItem)) {
            return false;
        }
        PopupResourceItem popupResourceItem = (PopupResourceItem) obj;
        if (this.icon != popupResourceItem.icon) {
            return false;
        }
        return this.text == popupResourceItem.text;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the hash is 31 * icon + text; for example,
        // icon 2 and text 5 give 67.
        int result = Integer.hashCode(this.icon) * 31;
        return Integer.hashCode(this.text) + result;
    }

    @Override
    public final String toString() {
        return kotlin.collections.Outlined.joinPair("PopupResourceItem(icon=", this.icon, this.text, ", text=", ")");
    }
}
