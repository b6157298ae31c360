/*
 * Shows the binding's root text view while the watched view has focus, and sets it to GONE when
 * focus leaves.
 */
package app.ui.widget;

import android.view.View;
import android.widget.TextView;

import app.ui.binding.EffectItemBinding;

public final class SearchFocusListener implements View.OnFocusChangeListener {
	public final EffectItemBinding viewHolder;

	public SearchFocusListener(EffectItemBinding effectItemBinding) {
		this.viewHolder = effectItemBinding;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		((TextView)this.viewHolder.rootView).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
	}
}
