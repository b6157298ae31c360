/*
 * Holds the shared ItemDiffCallback instance that DraftsAdapter passes to its superclass
 * constructor.
 */
package app.drafts;

import app.editor3.ItemDiffCallback;

public abstract class DraftsAdapterConstants {

    public static final ItemDiffCallback VIEW_TYPE_DRAFT = new ItemDiffCallback(10);
}
