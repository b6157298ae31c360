/*
 * Holds a constraint-layout Group and five image views, all supplied by the caller, with no lookup
 * and no null checks.
 */
package app.ui.binding2;

import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import binding.LayoutBinding;

public final class ImageGroupBinding implements LayoutBinding {
    public final Group group;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final ImageView fifthImage;

    /**
     * The first image comes before the group in the argument list, so callers must not pass the
     * group first.
     */
    public ImageGroupBinding(ImageView imageView, Group group, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5) {
        this.firstImage = imageView;
        this.group = group;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
        this.fourthImage = imageView4;
        this.fifthImage = imageView5;
    }
}
