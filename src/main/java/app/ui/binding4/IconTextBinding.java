/*
 * Pairs a ConstraintLayout root with its icon and label views. All fields are final, so they keep
 * the passed values for the binding's lifetime.
 */
package app.ui.binding4;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

public final class IconTextBinding implements LayoutBinding {
   public final ConstraintLayout layout;
   public final AppCompatImageView imageView;
   public final AppCompatTextView textView;

   public IconTextBinding(ConstraintLayout layout, AppCompatImageView imageView, AppCompatTextView textView) {
      this.layout = layout;
      this.imageView = imageView;
      this.textView = textView;
   }
}
