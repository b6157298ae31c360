/*
 * Holds the views of one layout: a LinearLayout root with a list, a constraint Group and a text
 * view, stored exactly as the caller passes them.
 */
package app.ui.binding4;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;

public final class ContentBinding implements LayoutBinding {
   public final LinearLayout root;
   public final RecyclerView recyclerView;
   /**
    * A ConstraintLayout Group applies its visibility to all the views it references together.
    */
   public final Group group;
   public final AppCompatTextView textView;

   public ContentBinding(LinearLayout root, RecyclerView recyclerView, Group group, AppCompatTextView textView) {
      this.root = root;
      this.recyclerView = recyclerView;
      this.group = group;
      this.textView = textView;
   }
}
