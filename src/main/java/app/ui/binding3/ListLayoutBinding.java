package app.ui.binding3;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.ThrobberView;

import binding.LayoutBinding;

/**
 * Holds the list layout's views. The constructor order (title, container, root, recycler,
 * throbber) differs from the field order, so callers must follow the parameter list.
 */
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
}
