/*
 * Finds a RecyclerView and a progress Group under a root view and wraps them. bind reports the
 * first view it cannot find and returns null; otherwise it returns a binding holding both views.
 */
package app.ui.binding4;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

public final class ListGroupBinding implements LayoutBinding {
   public final RecyclerView recyclerView;
   public final Group group;

   public ListGroupBinding(RecyclerView recyclerView, Group group) {
      this.recyclerView = recyclerView;
      this.group = group;
   }

   public static ListGroupBinding bind(View rootView) {
      // id tracks the lookup in progress, so the report names the view that failed:
      // R.id.recyclerView if the list is absent, R.id.progressGroup if only the group is absent.
      int id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) AppHelpers.findChildViewById(R.id.recyclerView, rootView);
      if (recyclerView != null) {
         id = R.id.progressGroup;
         Group group = (Group) AppHelpers.findChildViewById(R.id.progressGroup, rootView);
         if (group != null) {
            return new ListGroupBinding(recyclerView, group);
         }
      }
      ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      // Callers receive null whenever either view is missing and must check for it.
      return null;
   }
}
