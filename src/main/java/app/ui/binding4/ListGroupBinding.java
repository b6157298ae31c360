package app.ui.binding4;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;

/**
 * Same shape as RecyclerGroupBinding: a list plus a Group, fixed at construction.
 */
public final class ListGroupBinding implements LayoutBinding {
   public final RecyclerView recyclerView;
   public final Group group;

   public ListGroupBinding(RecyclerView recyclerView, Group group) {
      this.recyclerView = recyclerView;
      this.group = group;
   }
}
