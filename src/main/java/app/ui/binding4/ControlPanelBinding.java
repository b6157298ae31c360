/*
 * Holds one layout's image, title, grouped views, divider and button. The constructor only stores
 * what it is given and does no lookup or null check, so the caller must supply each view.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import binding.LayoutBinding;

public final class ControlPanelBinding implements LayoutBinding {
   public final AppCompatImageView imageView;
   public final TextView titleView;
   /**
    * The Group controls visibility of several views in this layout at once.
    */
   public final Group group;
   public final View divider;
   public final AppCompatButton button;

   public ControlPanelBinding(AppCompatImageView imageView, TextView titleView, Group group, View divider, AppCompatButton button) {
      this.imageView = imageView;
      this.titleView = titleView;
      this.group = group;
      this.divider = divider;
      this.button = button;
   }
}
