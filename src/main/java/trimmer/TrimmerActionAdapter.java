/*
 * Recycler adapter for trimmer action buttons. It inflates item_trimmer_action_button, wraps its
 * icon and label in a LayoutImageTextBinding inside a MultiTypeViewHolder, and binds each item
 * from the differ's current list. It also holds the TrimmerEventHandler, an enabled flag that
 * starts true, and a ViewCallbackDispatcher built around this adapter.
 */
package trimmer;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.legacy.ErrorReporter;
import app.editor10.ViewCallbackDispatcher;
import app.editor3.MultiTypeViewHolder;
import app.stories.BindableViewHolder;
import app.ui.binding2.LayoutImageTextBinding;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import unnamed.AssetPathUtils;

public final class TrimmerActionAdapter extends ItemListAdapter {

    public final TrimmerEventHandler callbacks;
    public boolean enabled;
    public final ViewCallbackDispatcher clickListener;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        BindableViewHolder bindableviewholder = (BindableViewHolder) viewHolder;
        Object item = differ.currentList.get(pos);
        // getClass() throws on a null item before binding.
        item.getClass();
        bindableviewholder.bind(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflatedView = AssetPathUtils.inflate(viewGroup, R.layout.item_trimmer_action_button, viewGroup, false);

        // viewId follows the lookup, so the error names the first missing view: the icon, or the
        // label when only the icon was found.
        int viewId = R.id.trimmerActionButtonIcon;
        ImageView icon = (ImageView) AppHelpers.findChildViewById(R.id.trimmerActionButtonIcon, inflatedView);
        if (icon != null) {
            viewId = R.id.trimmerActionButtonLabel;
            AppCompatTextView label = (AppCompatTextView) AppHelpers.findChildViewById(R.id.trimmerActionButtonLabel, inflatedView);
            if (label != null) {
                ConstraintLayout root = (ConstraintLayout) inflatedView;
                LayoutImageTextBinding bind = new LayoutImageTextBinding(root, icon, label);
                return new MultiTypeViewHolder(this, bind);
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(inflatedView.getResources().getResourceName(viewId)));
        // null is returned only if ErrorReporter.report returns.
        return null;
    }

    public TrimmerActionAdapter(TrimmerEventHandler trimmereventmap) {
        // FACTORY_D is the ItemDiffCallback that compares list items for this adapter.
        super(TrimmerRendererFactories.FACTORY_D);
        this.callbacks = trimmereventmap;
        enabled = true;
        // The dispatcher is built last because it receives this adapter, after callbacks and
        // enabled are set.
        clickListener = new ViewCallbackDispatcher(this, 7);
    }
}
