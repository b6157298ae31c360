/*
 * Wraps a single text view for one layout, stored as the constructor receives it.
 */
package app.ui.binding4;

import androidx.appcompat.widget.AppCompatTextView;

import binding.LayoutBinding;

public final class TitleBinding implements LayoutBinding {
   public final AppCompatTextView textView;

   public TitleBinding(AppCompatTextView textView) {
      this.textView = textView;
   }
}
