/*
 * Runs one of five editor actions, chosen by actionId, on the EditorTextFragment it was built
 * with. Id 0 makes the host activity go back, 1 caps the edit text's height to the room between
 * the actions view and the bottom anchor, 2 returns the text background padding, 3 builds a
 * ColorAdapter spaced to fit the screen and filled with the settings' colors, and any other id
 * builds a TypefaceAdapter. Actions 0 and 1 return Unit; the others return their value.
 */
package app.editor10;

import android.content.Context;
import android.view.View;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.circliva.circliva.R;

import app.ui.binding2.EditorTextBinding;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final  class  EditorActionFunction  implements Function0<Object>
{

    public final int actionId;
    public final EditorTextFragment fragment;

    public   EditorActionFunction(EditorTextFragment editortextfragment, int action )
    {

        super();
        actionId = action;
        fragment = editortextfragment;
    }

    @Override
    public final Object invoke()
    {

        switch(actionId){
            case 0:
                KProperty akproperty[] = EditorTextFragment.bindingProperties;
                FragmentActivity hostfragment = (FragmentActivity) fragment.getHost();
                // A null host, as when the fragment is not attached, makes this a no-op that still
                // returns Unit.
                if(hostfragment != null)
                {
                    hostfragment.onBackPressed();
                }
                return Unit.INSTANCE;

            case 1:
                KProperty akproperty1[] = EditorTextFragment.bindingProperties;
                AutoSizeEditText autosizeedittext = fragment.getBinding().editText;
                EditorTextBinding editortextbinding = fragment.getBinding();
                int location[] = new int[2];
                // Bottom edge of the actions view on screen, plus the edit text's top margin
                editortextbinding.actionsView.getLocationOnScreen(location);
                int textTop = location[1] + editortextbinding.actionsView.getHeight();
                View view = editortextbinding.editText;
                android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
                android.view.ViewGroup.MarginLayoutParams marginlayoutparams = null;
                if(layoutparams instanceof android.view.ViewGroup.MarginLayoutParams)
                {
                    marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)layoutparams;
                }
                // Layout params without margins add nothing. Example: an actions view with its top
                // at 100 on screen, a height of 50 and a top margin of 8 gives textTop 158.
                textTop += marginlayoutparams != null ? marginlayoutparams.topMargin : 0;
                // This reuses location, which works only because textTop was already read from it.
                editortextbinding.bottomAnchor.getLocationOnScreen(location);
                // Continuing the example, an anchor at 900 and a bottom margin of 12 give a max
                // text height of 900 - 12 - 158 = 730.
                int anchorTop = location[1];
                android.view.ViewGroup.LayoutParams layoutparams1 = view.getLayoutParams();
                android.view.ViewGroup.MarginLayoutParams marginlayoutparams1 = null;
                if(layoutparams1 instanceof android.view.ViewGroup.MarginLayoutParams)
                {
                    marginlayoutparams1 = (android.view.ViewGroup.MarginLayoutParams) layoutparams1;
                }
                // Text may use the space between that point and the bottom anchor, minus the bottom margin
                autosizeedittext.setMaxTextHeight(anchorTop - (marginlayoutparams1 != null ? marginlayoutparams1.bottomMargin : 0) - textTop);
                return Unit.INSTANCE;
            case 2:
                KProperty akproperty2[] = EditorTextFragment.bindingProperties;
                Context context = fragment.getContext();
                if(context != null)
                {
                    // getDimension returns pixels as a float; without a context the padding falls
                    // back to 0.
                    float padding = context.getResources().getDimension(R.dimen.editor_text_background_padding);
                    return Float.valueOf(padding);
                }
                return Float.valueOf(0.0F);
            case 3:
                KProperty akproperty3[] = EditorTextFragment.bindingProperties;
                // The color list must be non-empty: with zero colors the width check passes and
                // the else branch divides by zero.
                int colorCount =  fragment.getSettings().colors.size();
                int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
                int itemSize = fragment.getResources().getDimensionPixelSize(R.dimen.editor_text_color_item_size);
                int minMargin = fragment.getResources().getDimensionPixelSize(R.dimen.editor_text_color_min_item_margin);
                int itemRoom = minMargin * 2 + itemSize;
                int itemMargin = minMargin;
                if(colorCount * itemRoom > screenWidth)
                {
                    // Not all items fit: widen the margin by the fractional part of the items that fit the width
                    double roomPerItem = (double)itemRoom;
                    double itemsThatFit = (double)screenWidth / roomPerItem;
                    double fraction = itemsThatFit % 1.0D;
                    // Example: width 1020, item size 40 and min margin 4 give room 48 and 21.25
                    // items that fit, so the fraction is 0.25 and the margin is (0.75 * 48) / 42.5
                    // + 4 ≈ 4.85, truncated to 4. A fraction of exactly 0.5 keeps minMargin.
                    if(fraction > 0.5D)
                    {
                        itemMargin = (int)(((fraction - 0.5D) * roomPerItem) / (2D * itemsThatFit) + (double)minMargin);
                    } else
                    if(fraction < 0.5D){
                        itemMargin = (int)(((fraction + 0.5D) * roomPerItem) / (2D * itemsThatFit) + (double)minMargin);
                    }
                  } else{
                    // All items fit, so the width is shared evenly. For example, 1080 px, 10
                    // colors and size 40 give (108 - 40) / 2 = 34 per side.
                    itemMargin = (screenWidth / colorCount - itemSize) / 2;
                }
                ColorAdapter coloradapter = new ColorAdapter(itemMargin, new EditorTextCallback(fragment, 2));
                coloradapter.submitList(fragment.getSettings().colors);
                return coloradapter;
            default:
                KProperty akproperty4[] = EditorTextFragment.bindingProperties;
                TypefaceAdapter typefaceadapter = new TypefaceAdapter(new EditorTextCallback(fragment, 1));
                return typefaceadapter;
        }
    }
}
