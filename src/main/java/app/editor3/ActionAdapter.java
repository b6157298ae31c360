/*
 * Feeds a RecyclerView with action buttons using two lists: items holds every button, and
 * visibleItems holds what the list shows. refreshVisibleItems rebuilds visibleItems after any
 * change to items or showAll. setAllEnabled and setSelectedActions never edit buttons in place.
 * Each builds a new items list, passing every button through
 * TimelineEffectEditorActionButton.withEnabled, then rebuilds visibleItems, which also redraws the
 * list. Each row is an ActionViewHolder, and every holder gets the adapter's single changeListener
 * as its click listener.
 */
package app.editor3;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.audio.encode.CallbackAdapter;
import app.config.ConfigCategory;
import app.crypto.legacy.ErrorReporter;
import app.editor9.Category2;
import app.editor9.TimelineEffectEditorActionButton;
import app.ui.binding2.LayoutImageTextBinding;
import unnamed.AssetPathUtils;

public final class ActionAdapter extends RecyclerView.Adapter {
    /**
     * Full list of buttons in display order; setAllEnabled and setSelectedActions replace it
     * rather than change it.
     */
    public List items;
    public boolean listEnabled;
    public final Function1 onSelectionChanged;
    /**
     * When false, category 2 buttons are left out of visibleItems; a change takes effect only when
     * refreshVisibleItems next runs.
     */
    public boolean showAll;
    /**
     * The list the RecyclerView reads: getItemCount and onBindViewHolder index into it, never into
     * items.
     */
    public List visibleItems;
    /**
     * One listener instance, shared by the root view of every ActionViewHolder this adapter
     * creates.
     */
    public final CallbackAdapter changeListener = new CallbackAdapter(this, 15);
    /** Whether the category 1 actions (those that act on the effects) are enabled; refreshActions applies it. */
    public boolean actionsEnabled = true;

    public ActionAdapter(List actions, Function1 onSelectionChanged) {
        // A null action list throws a NullPointerException before any field is set.
        if (actions == null) {
            throw null;
        }
        this.onSelectionChanged = onSelectionChanged;
        this.items = CollectionsKt.emptyList();
        this.listEnabled = true;
        this.visibleItems = CollectionsKt.emptyList();
        this.items = actions;
        refreshVisibleItems();
    }

    @Override
    public final int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position is relative to visibleItems, so with showAll off it can differ from the
        // button's index in items.
        TimelineEffectEditorActionButton timelineEffectEditorActionButton = (TimelineEffectEditorActionButton) this.visibleItems.get(position);
        ActionViewHolder actionViewHolder = (ActionViewHolder) viewHolder;
        actionViewHolder.bindAction(timelineEffectEditorActionButton);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AssetPathUtils.inflate(viewGroup, R.layout.view_holder_action_button, viewGroup, false);
        // missingId tracks which lookup failed. It starts as the icon id and becomes the text id
        // only once the icon is found, so the report names the first missing view, and null is
        // returned.
        int missingId = R.id.actionBtnIconView;
        ImageView imageView = (ImageView) AppHelpers.findChildViewById(R.id.actionBtnIconView, view);
        if (imageView != null) {
            missingId = R.id.actionBtnTextView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) AppHelpers.findChildViewById(R.id.actionBtnTextView, view);
            if (appCompatTextView != null) {
                return new ActionViewHolder(this, new LayoutImageTextBinding((ConstraintLayout) view, imageView, appCompatTextView));
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    /**
     * Rebuilds visibleItems from items, then calls notifyDataSetChanged(). When showAll is true, visibleItems is the
     * same list object as items.
     */
    public final void refreshVisibleItems() {
        List list = this.items;
        if (!this.showAll) {
            Iterable iterable = list;
            // A fresh filtered list. Example: buttons with categories 1, 2 and 3 leave 1 and 3
            // visible.
            list = new ArrayList();
            for (Object item : iterable) {
                // Actions of category 2 are only listed when all actions are shown
                if (((TimelineEffectEditorActionButton) item).action.category != 2) {
                    list.add(item);
                }
            }
        }
        this.visibleItems = list;
        notifyDataSetChanged();
    }

    public final void setAllEnabled(boolean enabled) {
        boolean value;
        Iterable iterable = this.items;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            TimelineEffectEditorActionButton timelineEffectEditorActionButton = (TimelineEffectEditorActionButton) it.next();
            Category2 category2 = timelineEffectEditorActionButton.action;
            // The ConfigCategory test comes first, so such an action stays enabled whatever its
            // category. A category 1 action takes the argument, and any other action keeps its own
            // flag. Example: with enabled false, buttons of ConfigCategory, category 1 and
            // category 2 end up true, false and unchanged.
            if (category2 instanceof ConfigCategory) {
                value = true;
            } else if (category2.category == 1) {
                value = enabled;
            } else {
                value = timelineEffectEditorActionButton.enabled;
            }
            arrayList.add(TimelineEffectEditorActionButton.withEnabled(timelineEffectEditorActionButton, value));
        }
        this.items = arrayList;
        // Replacing items alone would leave visibleItems holding the old buttons; this rebuilds it
        // and redraws.
        refreshVisibleItems();
    }

    /**
     * Applies actionsEnabled to the buttons, as setAllEnabled does.
     */
    public final void refreshActions() {
        setAllEnabled(this.actionsEnabled);
    }

    public final void setSelectedActions(List list) {
        if (list == null) {
            throw null;
        }
        Iterable iterable = this.items;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            TimelineEffectEditorActionButton timelineEffectEditorActionButton = (TimelineEffectEditorActionButton) it.next();
            Category2 category2 = timelineEffectEditorActionButton.action;
            // Only category 2 buttons change: each becomes enabled exactly when contains finds its
            // action in the list, so equals decides. Example: selecting [A] over category 2
            // buttons A and B enables A and disables B.
            arrayList.add(TimelineEffectEditorActionButton.withEnabled(timelineEffectEditorActionButton, category2.category == 2 ? list.contains(category2) : timelineEffectEditorActionButton.enabled));
        }
        this.items = arrayList;
        refreshVisibleItems();
    }
}
