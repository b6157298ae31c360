/*
 * Holds direct references to the views of a card layout: a caption, a blur view, a rounded card
 * container, a thumbnail and a surface. All of them are supplied through the constructor.
 */
package app.ui.binding3;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout;
import com.fenriro.sdk.core.ui.widget.blur.BlurView;

import binding.LayoutBinding;

public final class CardLayoutBinding implements LayoutBinding {
  @NonNull
  public final BlurView blur;

  @NonNull
  public final TextView caption;

  @NonNull
  public final RoundedConstraintLayout card;

  @NonNull
  public final SurfaceView surface;

  @NonNull
  public final ImageView thumbnail;

  // The root view is accepted but not stored.
  public CardLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull BlurView blur, @NonNull RoundedConstraintLayout card,
      @NonNull ImageView thumbnail, @NonNull SurfaceView surface) {
    // Parameters arrive as caption, blur, card, thumbnail, surface, which differs from the field
    // declaration order. Callers must follow the constructor's order.
    this.caption = caption;
    this.blur = blur;
    this.card = card;
    this.thumbnail = thumbnail;
    this.surface = surface;
  }
}
