/*
 * Stores a RecyclerView and a Group. Unlike ListGroupBinding it has no bind lookup, so the caller
 * must supply both views.
 */
package app.ui.binding4;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;

public final class RecyclerGroupBinding implements LayoutBinding {
   public final RecyclerView recyclerView;
   public final Group group;

   public RecyclerGroupBinding(RecyclerView recyclerView, Group group) {
      this.recyclerView = recyclerView;
      this.group = group;
   }
}
