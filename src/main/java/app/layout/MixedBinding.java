/*
 * Gives four different layouts one common shape: each constructor fills the same five fields from
 * its own set of types, so the fields are declared as View or Object and lose their concrete
 * types. Code reading an instance must know which constructor built it before casting. For
 * example, footerView holds a CropImageView only when the second constructor built the instance.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.cropper.CropImageView;
import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.fenriro.sdk.core.ui.widget.blur.BlurView;

import binding.LayoutBinding;

public final class MixedBinding implements LayoutBinding {
    public final View headerView;
    /**
     * Declared as Object because the third constructor stores a ButtonBinding here, a binding
     * rather than a view. The others store an image view or a RecyclerView.
     */
    public final Object contentHolder;
    public final View captionView;
    public final View containerView;
    public final View footerView;

    public MixedBinding(ConstraintLayout headerView, TextView captionView, RoundedImageView contentHolder, TextView containerView, AppCompatImageView footerView) {
        this.headerView = headerView;
        this.captionView = captionView;
        this.contentHolder = contentHolder;
        this.containerView = containerView;
        this.footerView = footerView;
    }

    /**
     * Both headerView and contentHolder receive RecyclerViews here, so their order in the call
     * decides which list lands in which field.
     */
    public MixedBinding(ConstraintLayout layout, RecyclerView headerView, TextView captionView, RecyclerView contentHolder, CropImageView footerView, TextView containerView) {
        this.headerView = headerView;
        this.captionView = captionView;
        this.contentHolder = contentHolder;
        this.footerView = footerView;
        this.containerView = containerView;
    }

    public MixedBinding(FrameLayout layout, ProgressBar headerView, ButtonBinding contentHolder, BlurView captionView, FragmentContainerView containerView, FrameLayout footerView) {
        this.headerView = headerView;
        this.contentHolder = contentHolder;
        this.captionView = captionView;
        this.containerView = containerView;
        this.footerView = footerView;
    }

    public MixedBinding(LinearLayout headerView, AppCompatImageView contentHolder, FrameLayout containerView, TextView captionView, LinearLayout footerView) {
        this.headerView = headerView;
        this.contentHolder = contentHolder;
        this.containerView = containerView;
        this.captionView = captionView;
        this.footerView = footerView;
    }
}
