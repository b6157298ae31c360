package app.editor.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Holds color resource ids. selectedPosition is -1 while nothing is selected.
 */
public final class CaptionsColorAdapter extends ItemListAdapter {
    public final int itemWidthPx;
    public final Function1 onColorSelected;
    public int selectedPosition;

    public CaptionsColorAdapter(int itemWidthPx, Function1 function1) {
        super(EffectListUtils.diffCallback);
        this.itemWidthPx = itemWidthPx;
        this.onColorSelected = function1;
        this.selectedPosition = -1;
        this.marginRes = 0;
    }

    /**
     * The draw sheet's palette (DrawBottomSheetFragment): colour resources, spaced by the draw sheet's colour margin.
     * A tapped entry shows as selected and onColorPickedCallback gets its colour, resolved in the list's context
     * (the draw colour is a colour, not a resource).
     */
    public CaptionsColorAdapter(List<Integer> palette) {
        super(EffectListUtils.diffCallback);
        this.itemWidthPx = 0;
        this.marginRes = R.dimen.draw_colors_margin;
        this.selectedPosition = -1;
        this.onColorSelected = color -> {
            int colorRes = ((Number) color).intValue();
            selectColor(colorRes);
            if (onColorPickedCallback != null && attachedList != null) {
                onColorPickedCallback.invoke(attachedList.getContext().getColor(colorRes));
            }
            return Unit.INSTANCE;
        };
        submitList(palette);
    }

    /** Gets each colour picked from the palette (the palette constructor's adapter). */
    public Function1<? super Integer, Unit> onColorPickedCallback;
    /** The dimension that spaces the items (0: itemWidthPx does). */
    private final int marginRes;
    private RecyclerView attachedList;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.attachedList = recyclerView;
    }

    private int marginPx(ViewGroup parent) {
        return marginRes != 0 ? (int) parent.getResources().getDimension(marginRes) : itemWidthPx;
    }

    /**
     * An empty list leaves the current selection as it is.
     */
    public final void selectFirst() {
        if (!this.differ.currentList.isEmpty()) {
            setSelectedPosition(0);
        }
    }

    /**
     * Selects the first index whose value equals colorRes. An id that is not in the list selects
     * position 0 rather than clearing the selection.
     */
    public final void selectColor(int colorRes) {
        Object obj;
        Iterator it = CollectionsKt.withIndex(this.differ.currentList).iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            Integer value = (Integer) ((IndexedValue) obj).getValue();
            if (value != null && value.intValue() == colorRes) {
                break;
            }
        }
        IndexedValue indexedValue = (IndexedValue) obj;
        setSelectedPosition(indexedValue != null ? indexedValue.getIndex() : 0);
    }

    /**
     * Both the old and the new rows are redrawn, so only one shows as activated. A negative
     * position clears the selection and redraws only the old row.
     */
    public final void setSelectedPosition(int position) {
        int previous = this.selectedPosition;
        if (previous > -1) {
            notifyItemChanged(previous);
        }
        this.selectedPosition = position;
        if (position > -1) {
            notifyItemChanged(position);
        }
    }

    /**
     * Back to the state the adapter starts in: nothing selected (the captions sheet then reads color 0).
     */
    public final void resetSelection() {
        setSelectedPosition(-1);
    }

    /**
     * The color held at position, or null when the list has no item there.
     */
    public final Integer getColor(int position) {
        return (Integer) CollectionsKt.getOrNull(this.differ.currentList, position);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        CaptionsColorViewHolder captionsColorViewHolder = (CaptionsColorViewHolder) viewHolder;
        Object color = this.differ.currentList.get(position);
        captionsColorViewHolder.bindColor(((Number) color).intValue());
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text_captions_color, viewGroup, false);
        AppHelpers.setMargins(inflate, marginPx(viewGroup), 0, marginPx(viewGroup), 0, 10);
        return new CaptionsColorViewHolder(this, inflate);
    }
}
