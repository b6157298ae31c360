/*
 * Pairs a ConstraintLayout root with a framework ImageView and TextView, stored as passed and
 * never reassigned.
 */
package app.ui.binding4;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

public final class ImageTextBinding implements LayoutBinding {
   public final ConstraintLayout layout;
   public final ImageView imageView;
   public final TextView textView;

   public ImageTextBinding(ConstraintLayout layout, ImageView imageView, TextView textView) {
      this.layout = layout;
      this.imageView = imageView;
      this.textView = textView;
   }
}
