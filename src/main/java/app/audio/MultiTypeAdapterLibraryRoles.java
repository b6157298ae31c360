/*
 * A list adapter whose layout, binding and item ids all depend on an int type fixed by the
 * constructor used: type 2 shows colour swatches, type 3 the item_aspect_settings_v2 rows, type 5
 * the item_aspect_settings rows and type 6 the transition rows. Each constructor passes a diff
 * callback to ItemListAdapter and keeps a callback object. onCreateViewHolder inflates the type's
 * layout, checks that its required children exist and wraps them in a binding and holder.
 * onBindViewHolder gives the item at a position to that holder, and getItemId builds ids from item
 * hash codes for the types that turn on stable ids.
 */
package app.audio;

// MultiTypeAdapter's types 2, 3, 5 and 6 with their constructors (CallbackAdapter, CropEditCallback,
// TrimmerEventHandler), moved here verbatim: nothing creates them, and types 5 and 6 read TrimmerRendererFactories'
// aspect and transition diff callbacks, which exist nowhere. MultiTypeAdapter keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import com.fenriro.sdk.veui.ui.widget.CheckableColorView;
import app.audio.encode.CallbackAdapter;
import app.editor3.ItemDiffCallback;
import app.editor7.CropEditCallback;
import app.editor7.EffectsConstants;
import app.editor.ui2.ColorViewHolder;
import app.layout.MixedBinding;
import trimmer.TrimmerEventHandler;
import trimmer.TrimmerRendererFactories;

final class MultiTypeAdapterLibraryRoles {
public final class MultiTypeAdapter extends ItemListAdapter {
    /**
     * Type 2 never calls setHasStableIds, so getItemId is not used for these colour rows, whose
     * items are read as Numbers at bind time.
     */
    public MultiTypeAdapter(CallbackAdapter callbackAdapter) {
        super(new ItemDiffCallback(15));
        this.type = 2;
        this.callback = callbackAdapter;
    }

    /**
     * Type 3 turns on stable ids, so getItemId must return a matching id for each CheckableData
     * item in the list.
     */
    public MultiTypeAdapter(CropEditCallback cropEditCallback) {
        super(EffectsConstants.defaultSpeedEffectType);
        this.type = 3;
        this.callback = cropEditCallback;
        setHasStableIds(true);
    }

    /**
     * Type 5 uses the aspect diff callback and, like type 3, depends on getItemId's hash-based
     * ids.
     */
    public MultiTypeAdapter(TrimmerEventHandler trimmerEventHandler) {
        super(TrimmerRendererFactories.ASPECT_DIFF_CALLBACK);
        this.type = 5;
        this.callback = trimmerEventHandler;
        setHasStableIds(true);
    }

    /**
     * The extra byte parameter only gives this constructor a signature distinct from the type 5
     * one; the body never reads it, and it sets type 6 with the transition diff callback.
     */
    public MultiTypeAdapter(TrimmerEventHandler trimmerEventHandler, byte variant) {
        super(TrimmerRendererFactories.TRANSITION_DIFF_CALLBACK);
        this.type = 6;
        this.callback = trimmerEventHandler;
        setHasStableIds(true);
    }

    /**
     * Type 2 reads the item from the differ's current list, and the other types use getItem; the
     * default branch covers type 6 and any other type value.
     */
    public final void onBindViewHolder(ViewHolder viewHolder, int i) {
        switch (type) {
            case 2:
                ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
                Object obj3 = differ.currentList.get(i);
                // Calling getClass on the item throws NullPointerException when the slot is null,
                // so a null entry fails here rather than inside the holder.
                obj3.getClass();
                int intValue = ((Number) obj3).intValue();
                TwoViewBinding twoViewBinding2 = colorViewHolder.binding;
                MultiTypeAdapter multiTypeAdapter2 = colorViewHolder.adapter;
                ((CheckableColorView) twoViewBinding2.secondView).setColor(intValue);
                // A new listener is made on every bind and carries this row's colour, so a
                // recycled holder never keeps the colour of the row it showed before.
                AppHelpers.setOnClickListener((CheckableColorView) twoViewBinding2.firstView, new ViewEventHandler(intValue, 2, multiTypeAdapter2));
                return;
            case 3:
                BindableViewHolder bindableViewHolder = (BindableViewHolder) viewHolder;
                Object item = getItem(i);
                item.getClass();
                bindableViewHolder.bind(item);
                return;
            case 5:
                BindableViewHolder bindableViewHolder3 = (BindableViewHolder) viewHolder;
                Object item3 = getItem(i);
                item3.getClass();
                bindableViewHolder3.bind(item3);
                return;
            default:
                BindableViewHolder bindableViewHolder4 = (BindableViewHolder) viewHolder;
                Object item4 = getItem(i);
                item4.getClass();
                bindableViewHolder4.bind(item4);
                return;
        }
    }
    /**
     * The view-type argument i is never used to pick a layout, because type alone decides that; i
     * is reused below to hold the id of a missing child view.
     */
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (type) {
            case 2:
                View colorRoot = AssetPathUtils.inflate(viewGroup, R.layout.item_text_edit_color, viewGroup, false);
                if (colorRoot != null) {
                    CheckableColorView colorView = (CheckableColorView) colorRoot;
                    return new ColorViewHolder(this, new TwoViewBinding(colorView, colorView));
                }
                // When the inflated root is null, the failure is reported and no holder is
                // returned.
                ErrorReporter.fail("rootView");
                return null;
            case 3:
                View aspectV2View = AssetPathUtils.inflate(viewGroup, R.layout.item_aspect_settings_v2, viewGroup, false);
                LinearLayout linearLayout = (LinearLayout) aspectV2View;
                ImageView imageView = (ImageView) AppHelpers.findChildViewById(R.id.imageView, aspectV2View);
                if (imageView != null) {
                    TextView textView = (TextView) AppHelpers.findChildViewById(R.id.textView, aspectV2View);
                    if (textView != null) {
                        return new MultiTypeViewHolder(this, new HeaderBinding(linearLayout, linearLayout, imageView, textView));
                    }
                    // Children are looked up in order, so the id kept in i is the first required
                    // view that is missing, and its resource name goes into the error message.
                    i = R.id.textView;
                } else {
                    i = R.id.imageView;
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(aspectV2View.getResources().getResourceName(i)));
                return null;
            case 5:
                View aspectView = AssetPathUtils.inflate(viewGroup, R.layout.item_aspect_settings, viewGroup, false);
                TextView textView3 = (TextView) AppHelpers.findChildViewById(R.id.aspectSettingsDescription, aspectView);
                if (textView3 != null) {
                    BorderedImageView borderedImageView2 = (BorderedImageView) AppHelpers.findChildViewById(R.id.aspectSettingsImage, aspectView);
                    if (borderedImageView2 != null) {
                        // The char argument '\0' only selects a different MultiTypeViewHolder
                        // constructor from the one type 3 uses.
                        return new MultiTypeViewHolder(this, new HeaderBinding((FrameLayout) aspectView, textView3, borderedImageView2, (FrameLayout) aspectView), '\0');
                    }
                    i = R.id.aspectSettingsImage;
                } else {
                    i = R.id.aspectSettingsDescription;
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(aspectView.getResources().getResourceName(i)));
                return null;
            default:
                // The default branch builds type 6 rows and needs three children; any one of them
                // missing leads to the failure below.
                View transitionView = AssetPathUtils.inflate(viewGroup, R.layout.item_transition, viewGroup, false);
                AppCompatImageView appCompatImageView = (AppCompatImageView) AppHelpers.findChildViewById(R.id.transitionItemImage, transitionView);
                if (appCompatImageView != null) {
                    FrameLayout frameLayout = (FrameLayout) AppHelpers.findChildViewById(R.id.transitionItemThumb, transitionView);
                    if (frameLayout != null) {
                        TextView textView4 = (TextView) AppHelpers.findChildViewById(R.id.transitionItemTitle, transitionView);
                        if (textView4 != null) {
                            return new MultiTypeViewHolder(this, new MixedBinding((LinearLayout) transitionView, appCompatImageView, frameLayout, textView4, (LinearLayout) transitionView));
                        }
                        i = R.id.transitionItemTitle;
                    } else {
                        i = R.id.transitionItemThumb;
                    }
                } else {
                    i = R.id.transitionItemImage;
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(transitionView.getResources().getResourceName(i)));
                return null;
        }
    }
    /**
     * Ids are item hash codes widened to long; for example, a hashCode of -1 becomes -1L. Equal
     * items therefore keep the same id across list updates.
     */
    public final long getItemId(int pos) {
        switch (this.type) {
            case 3:
                return (long) ((CheckableData) getItem(pos)).hashCode();
            case 5:
                return (long) ((CheckableData) getItem(pos)).hashCode();
            case 6:
                return (long) ((CheckableData) getItem(pos)).hashCode();
        }
    }
}
}
