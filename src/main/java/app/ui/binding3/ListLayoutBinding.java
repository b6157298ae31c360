/*
 * Binds the views of a gallery list screen: a title, an empty-state container, a recycler, a
 * loading throbber and the root constraint layout. bind looks each child up under the given root
 * and either builds the binding or stops at the first lookup that fails.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.ThrobberView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

public final class ListLayoutBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final ThrobberView throbber;

  public ListLayoutBinding(@NonNull TextView title, @NonNull LinearLayout container,
      @NonNull ConstraintLayout root, @NonNull RecyclerView recycler,
      @NonNull ThrobberView throbber) {
    this.title = title;
    this.container = container;
    this.root = root;
    this.recycler = recycler;
    this.throbber = throbber;
  }

  /**
   * Looks the views up in the order the constructor takes them; a missing one is reported by its
   * name and gives null.
   */
  public static ListLayoutBinding bind(View rootView) {
    // id is reassigned before each lookup, so after a failure it still holds the id of the missing
    // view for the report at the end. Example: if the recycler lookup returns null, id is
    // galleryRecyclerView.
    int id = R.id.galleryEmptyTitleView;
    TextView title = (TextView) AppHelpers.findChildViewById(id, rootView);
    if (title != null) {
      id = R.id.galleryEmptyView;
      LinearLayout container = (LinearLayout) AppHelpers.findChildViewById(id, rootView);
      if (container != null) {
        id = R.id.galleryRecyclerView;
        RecyclerView recycler = (RecyclerView) AppHelpers.findChildViewById(id, rootView);
        if (recycler != null) {
          id = R.id.loadingTrobber;
          ThrobberView throbber = (ThrobberView) AppHelpers.findChildViewById(id, rootView);
          if (throbber != null) {
            // The root is cast to ConstraintLayout without a lookup, so a root of another type
            // throws ClassCastException instead of being reported.
            return new ListLayoutBinding(title, container, (ConstraintLayout) rootView, recycler, throbber);
          }
        }
      }
    }
    // getResourceName turns the numeric id into its resource name for the message.
    ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
