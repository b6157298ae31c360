package app.editor10;

import android.view.View;
import android.view.ViewGroup;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.circliva.circliva.R;

import font.FontEntry;

import java.util.Objects;

import unnamed.AssetPathUtils;

/**
 * List of FontEntry items. selectedPosition is -1 until a typeface is chosen, and each holder
 * compares against it on bind.
 */
public final  class  TypefaceAdapter  extends ItemListAdapter
{

    public final kotlin.jvm.functions.Function1<Object, Object> typefaceProvider;
    public int selectedPosition;

    @Override
    public final void onBindViewHolder( ViewHolder taskholder, int position )
    {
        TypefaceViewHolder typefaceviewholder = (TypefaceViewHolder)taskholder;
        // A null entry throws here instead of reaching the holder, and any other item that is not a
        // FontEntry fails the cast.
        Object item = differ.currentList.get(position);

        item.getClass();
        // The captions sheet's fonts come checkable (CaptionsViewModel's font items): the entry is shown, marked when checked.
        if (item instanceof app.gallery3.CheckableData) {
            typefaceviewholder.bindTypeface((FontEntry) ((app.gallery3.CheckableData) item).data);
            typefaceviewholder.itemView.setActivated(((app.gallery3.CheckableData) item).checked);
            return;
        }
        typefaceviewholder.bindTypeface((FontEntry) item);

    }

    @Override
    public final ViewHolder onCreateViewHolder( ViewGroup viewgroup, int viewType )
    {
        View view = AssetPathUtils.inflate(viewgroup, R.layout.item_text_editor_typeface, viewgroup, false);

        return new TypefaceViewHolder(this, Objects.requireNonNull(view));

    }

    public   TypefaceAdapter( kotlin.jvm.functions.Function1<Object, Object> editortextcallback )
    {

        super(EditorItemCallbacks.typefaceItemCallback);
        typefaceProvider = editortextcallback;
        selectedPosition = -1;
    }
}
