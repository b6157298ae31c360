/*
 * Turns a click on a draft list row into a call to one of the adapter's callbacks. It reads the
 * Draft stored as the row's view tag. Kind 0 passes that draft to the adapter's delete callback.
 * Any other kind passes the draft and the clicked view to the open callback. If the tag is missing
 * or is not a Draft, no callback is called, and Unit is returned in both cases.
 */
package app.drafts;

import android.view.View;

import app.audio.CategoryViewHolder;
import app.gallery3.Draft;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DraftClickListener implements Function1 {
    public final int kind;

    public final CategoryViewHolder viewHolder;

    public final DraftsAdapter adapter;

    public DraftClickListener(CategoryViewHolder categoryViewHolder, DraftsAdapter draftsAdapter, int kind) {
        this.kind = kind;
        this.viewHolder = categoryViewHolder;
        this.adapter = draftsAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        View view = (View) obj;
        switch (kind) {
            case 0:
                view.getClass();
                Object tag = this.viewHolder.itemView.getTag();
                // A null tag, or a tag of another type, gives null here, and the callback is then
                // skipped. The row binding must therefore set the Draft as the tag.
                Draft draft = tag instanceof Draft ? (Draft) tag : null;
                Unit unit = Unit.INSTANCE;
                if (draft != null) {
                    this.adapter.onDeleteClick.invoke(draft);
                }
                return unit;
            default:
                view.getClass();
                Object tag2 = this.viewHolder.itemView.getTag();
                Draft draft2 = tag2 instanceof Draft ? (Draft) tag2 : null;
                Unit unit2 = Unit.INSTANCE;
                if (draft2 != null) {
                    this.adapter.onOpenClick.invoke(draft2, view);
                }
                return unit2;
        }
    }
}
