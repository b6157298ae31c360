package app.editor3;

// EffectAdapter's kind 0, the effects row of ActionableEffectViewHolders, with its constructor, moved here verbatim:
// nothing creates them, and they read a5.c_2, which exists nowhere. EffectAdapter keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import android.content.Context;
import android.view.LayoutInflater;
import app.editor.EffectViewCallback;
import app.firebase.Assertions;
import app.stories.BindableViewHolder;
import app.ui.AppUi;

final class EffectAdapterLibraryRoles {
public final class EffectAdapter extends a1_2 {
    public EffectAdapter(a5.c_2 diffCallback) {
        super(diffCallback);
        this.kind = 0;
    }

    public int e(int position) {
        switch (this.kind) {
            case 0:
                // Kind 0 uses the effect's typeId as its view type. o accepts only 1001, 2001 and
                // 2002.
                return ((com.fenriro.sdk.core.effects.Effect) this.differ.currentList.get(position)).getTypeId();
        }
    }
    public final void m(ViewHolder viewHolder, int position) {
        switch (this.kind) {
            case 0:
                BindableViewHolder bindableViewHolder = (BindableViewHolder) viewHolder;
                Object obj = this.differ.currentList.get(position);
                if (obj == null) {
                    throw null;
                }
                bindableViewHolder.bind(obj);
                break;
        }
    }
    public final ViewHolder o(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0:
                // 1001 gets the mask layout with holder kind 1, the variant that toggles views a
                // and b. 2001 and 2002 get the visual and time layouts with holder kind 0.
                if (viewType == 1001) {
                    Context context = parent.getContext();
                    if (context == null) {
                        throw null;
                    }
                    String[] permissions = AppUi.mediaPermissions;
                    LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
                    layoutInflaterFrom.getClass();
                    View viewInflate = layoutInflaterFrom.inflate(R.layout.item_actionable_mask_effect, parent, false);
                    viewInflate.getClass();
                    actionableEffectViewHolder = new ActionableEffectViewHolder(this, viewInflate, (EffectViewCallback) this.source, 1);
                } else if (viewType == 2001) {
                    Context context2 = parent.getContext();
                    if (context2 == null) {
                        throw null;
                    }
                    String[] permissions2 = AppUi.mediaPermissions;
                    LayoutInflater layoutInflaterFrom2 = LayoutInflater.from(context2);
                    layoutInflaterFrom2.getClass();
                    View viewInflate2 = layoutInflaterFrom2.inflate(R.layout.item_actionable_visual_effect, parent, false);
                    viewInflate2.getClass();
                    actionableEffectViewHolder = new ActionableEffectViewHolder(this, viewInflate2, (EffectViewCallback) this.source, 0);
                } else if (viewType != 2002) {
                    // Any other view type is reported as an illegal argument, and null is returned
                    // if that call returns.
                    Assertions.throwIllegalArgumentMessage("Unknown view type");
                    actionableEffectViewHolder = null;
                } else {
                    Context context3 = parent.getContext();
                    if (context3 == null) {
                        throw null;
                    }
                    String[] permissions3 = AppUi.mediaPermissions;
                    LayoutInflater layoutInflaterFrom3 = LayoutInflater.from(context3);
                    layoutInflaterFrom3.getClass();
                    View viewInflate3 = layoutInflaterFrom3.inflate(R.layout.item_actionable_time_effect, parent, false);
                    viewInflate3.getClass();
                    actionableEffectViewHolder = new ActionableEffectViewHolder(this, viewInflate3, (EffectViewCallback) this.source, 0);
                }
                return actionableEffectViewHolder;
        }
    }
}
}
