/*
 * One click listener class serving three kinds of rows, chosen by kind, with the three captured
 * objects cast to the types that kind needs. Kind 0 forwards a frame item to its adapter's
 * onItemClick, and kind 1 forwards an option's data along with the row root. Any other kind
 * handles an effect row, either starting a download for a remote effect or reporting a click to
 * the EffectsListener.
 */
package app.editor3;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.jvm.functions.Function2;

import app.editor.ui.EffectOptionAdapter;
import app.editor.ui.EffectOptionHolder;
import app.editor7.EffectViewHolder;
import app.editor7.EffectsListener;
import app.gallery3.CheckableData;
import app.stories.FrameParams;
import app.ui.binding.EffectItemBinding;
import effects2.TimelineItem;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Picks the branch in onClick; first, second and third must have the types that branch casts
     * them to, or the click throws a ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EffectItemBinding binding = (EffectItemBinding) this.first;
                EditorItemAdapter adapter = (EditorItemAdapter) this.second;
                FrameParams params = (FrameParams) this.third;
                // The click is ignored while the action image is disabled.
                if (((ImageView) binding.effectActionImage).isEnabled()) {
                    adapter.onItemClick.invoke(params);
                }
                return;
            }
            case 1: {
                EffectOptionAdapter adapter = (EffectOptionAdapter) this.first;
                EffectOptionHolder holder = (EffectOptionHolder) this.second;
                CheckableData data = (CheckableData) this.third;
                Function2 onItemClick = adapter.onItemClick;
                RelativeLayout root = (RelativeLayout) holder.binding.rootView;
                root.getClass();
                onItemClick.invoke(root, data.data);
                return;
            }
            default: {
                EffectViewHolder holder = (EffectViewHolder) this.first;
                EffectsListener listener = (EffectsListener) this.second;
                TimelineItem item = (TimelineItem) this.third;
                // The effect is read from the holder's view tag at click time, not from the
                // captured item.
                Object tag = holder.itemView.getTag();
                com.fenriro.sdk.core.effects.CheckableEffect checkable;
                if (tag instanceof com.fenriro.sdk.core.effects.CheckableEffect) {
                    checkable = (com.fenriro.sdk.core.effects.CheckableEffect) tag;
                } else {
                    checkable = null;
                }
                // Nothing happens when the view's tag is not a CheckableEffect.
                if (checkable != null) {
                    com.fenriro.sdk.core.effects.Effect effect = checkable.getEffect();
                    // Remote effects that are not being fetched yet are downloaded first
                    if (URLUtil.isNetworkUrl(effect.getEffectUri().toString()) && !effect.isDownloading()) {
                        // Without a listener, a network effect click is dropped and showDownloading() is not
                        // called on the holder.
                        if (listener != null) {
                            holder.showDownloading();
                            listener.onDownloadClick(checkable);
                        }
                    } else if ((!checkable.getChecked() || !checkable.getUncheckable()) && listener != null) {
                        listener.onEffectClick(effect, item);
                    }
                }
                return;
            }
        }
    }
}
