/*
 * Places a content view between a left and a right pointer image in one horizontal row, so the
 * pointers act as handles on either side of a timeline range. The row shifts its x by the left
 * pointer's width, so getX and setX work in content coordinates. Pointers start hidden, appear
 * when the row is selected, and switch to arrow icons through updatePointerStates. onLayout caches
 * the pointer hit rects, and dispatchTouchEvent uses them to refuse touches on hidden pointers.
 */
package editor.timeline;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import org.jetbrains.annotations.NotNull;

import app.editor.PipetteTouchListener;
import ce.PointerLayoutListener;
import app.parcel.base.VideoRecordRange;
import app.firebase.Assertions;
import app.firebase.Errors;

public final class TimelinePointersView extends LinearLayout {

    public final int defaultLeftPointerDrawableId;

    public final int defaultRightPointerDrawableId;

    public final View contentView;

    /**
     * When false the row is disabled and drawn at half alpha.
     */
    public final boolean enabled;

    public final ImageView leftPointer;

    public final ImageView rightPointer;

    public final PipetteTouchListener touchListener;

    /**
     * Pointer hit rects in this view's coordinates, refreshed on every layout and read by
     * dispatchTouchEvent.
     */
    public final Rect leftPointerHitRect;

    public final Rect rightPointerHitRect;

    /**
     * Gates setPointersVisible: while false both pointers stay invisible even when selected. A
     * change takes effect on the next setSelected or setPointersVisible call.
     */
    public boolean pointersVisibilityAllowed;

    /**
     * contentView must already carry layout params, because their height sizes the pointers and
     * the same params are used when it is added.
     */
    public TimelinePointersView(int leftPointerDrawableId, int rightPointerDrawableId, View contentView, Context context, boolean enabled) {
        super(context, null, 0);
        this.defaultLeftPointerDrawableId = leftPointerDrawableId;
        this.defaultRightPointerDrawableId = rightPointerDrawableId;
        this.contentView = contentView;
        this.enabled = enabled;
        ImageView imageView = new ImageView(context);
        // Both pointers start with the default drawables, without arrows.
        configurePointer(imageView, SpeedMode.LEFT_POINTER, false);
        this.leftPointer = imageView;
        ImageView imageView2 = new ImageView(context);
        configurePointer(imageView2, SpeedMode.RIGHT_POINTER, false);
        this.rightPointer = imageView2;
        this.touchListener = new PipetteTouchListener(this, 2);
        this.leftPointerHitRect = new Rect();
        this.rightPointerHitRect = new Rect();
        this.pointersVisibilityAllowed = true;
        // 0 is LinearLayout.HORIZONTAL, giving the child order left pointer, content, right
        // pointer.
        setOrientation(0);
        // Tagged EFFECT so each of the three children carries a drag mode tag; configurePointer
        // gives the pointers LEFT_POINTER and RIGHT_POINTER.
        contentView.setTag(R.id.tag_timeline_drag_mode, SpeedMode.EFFECT);
        addView(imageView);
        addView(contentView, contentView.getLayoutParams());
        addView(imageView2);
        setPointersVisible(false);
        // The one touch listener is set on each of the three children; a null child ends in the
        // missing-element error.
        int childCount = getChildCount();
        int i = 0;
        boolean hasNextChild = i < childCount;
        while (true) {
            if (!hasNextChild) {
                break;
            }
            int i2 = i + 1;
            View childAt = getChildAt(i);
            if (childAt != null) {
                childAt.setOnTouchListener(this.touchListener);
                i = i2;
                hasNextChild = i < childCount;
            } else {
                Errors.throwMissingElement();
                throw null;
            }
        }
        if (!this.enabled) {
            setAlpha(0.5f);
        }
        setEnabled(this.enabled);
    }

    // Accessors used by the deferred layout listener.
    public static final int pointerWidthOf(TimelinePointersView view) {
        return view.getPointerWidth();
    }

    /**
     * Calls LinearLayout.setX directly, skipping the pointer-width shift and the listener
     * registration of the overridden setX.
     */
    public static final void setXWithoutOffset(TimelinePointersView view, float x) {
        view.superSetX(x);
    }

    @NotNull
    public final View getContentView() {
        return this.contentView;
    }

    @NotNull
    public final ImageView getLeftPointer() {
        return this.leftPointer;
    }

    public final int getLeftPointerDrawableResId() {
        return this.defaultLeftPointerDrawableId;
    }

    public final int getRightPointerDrawableResId() {
        return this.defaultRightPointerDrawableId;
    }

    // The reported x is the content's position, not including the left pointer.
    @Override
    public float getX() {
        // With a 24 px left pointer and the row at layout x 176, this returns 200.
        return super.getX() + getPointerWidth();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getHitRect gives each pointer's bounds relative to this view, the same space as the
        // MotionEvent coordinates in dispatchTouchEvent.
        this.leftPointer.getHitRect(this.leftPointerHitRect);
        this.rightPointer.getHitRect(this.rightPointerHitRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with an UNSPECIFIED width (mode 0), so the row ignores the
        // parent's width limit. Its width is both pointers plus the content, and its height is the
        // content's measured height.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(0, 0), heightMeasureSpec);
        int measuredWidth = this.leftPointer.getMeasuredWidth() + this.rightPointer.getMeasuredWidth();
        View view = this.contentView;
        setMeasuredDimension(measuredWidth + view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    // Touches on hidden pointers are swallowed.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A pointer counts as hidden for any visibility other than VISIBLE (0); a touch on it
        // returns false without reaching the children.
        if (this.leftPointerHitRect.contains((int) ev.getX(), (int) ev.getY()) && this.leftPointer.getVisibility() != 0) {
            return false;
        }
        return (this.rightPointerHitRect.contains((int) ev.getX(), (int) ev.getY()) && this.rightPointer.getVisibility() != 0) ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setPointersVisible(selected);
    }

    @Override
    public void setX(float x) {
        // Before layout the left pointer's width is still 0, so the shift may be off; a
        // PointerLayoutListener is then registered with the requested x for use after layout. Once
        // laid out, setX(200) with a 24 px pointer puts the row at 176.
        super.setX(x - getPointerWidth());
        if (!isLaidOut() || isLayoutRequested()) {
            addOnLayoutChangeListener(new PointerLayoutListener(this, x, 1));
        } else {
            super.setX(x - getPointerWidth());
        }
    }

    private final int getPointerWidth() {
        // Width of the first child, the left pointer; 0 before layout.
        return getChildAt(0).getWidth();
    }

    public final void setPointerActivated(boolean activated) {
        // Reads the drag mode tag of this row, not of a pointer. LEFT_POINTER toggles the left
        // pointer, RIGHT_POINTER the right one, and a missing or other tag only logs a warning.
        SpeedMode speedMode = ((SpeedMode) this.getTag(R.id.tag_timeline_drag_mode));
        int pointerKind = speedMode == null ? -1 : speedMode == SpeedMode.LEFT_POINTER ? 1 : speedMode == SpeedMode.RIGHT_POINTER ? 2 : 0;
        if (pointerKind != 1) {
            if (pointerKind == 2) {
                this.rightPointer.setActivated(activated);
                return;
            } else {
                Log.w("TimelinePointersView", "Unhandled state - " + ((SpeedMode) this.getTag(R.id.tag_timeline_drag_mode)), null);
                return;
            }
        }
        this.leftPointer.setActivated(activated);
    }

    // Pointers show an arrow when the range is trimmed on that side.
    public final void updatePointerStates(VideoRecordRange effectRange) {
        // Arrows use a 70 ms tolerance: playFromMs 50 keeps the default left icon, while 100 shows
        // the arrow. The right side compares playToMs with durationMs in either direction.
        configurePointer(this.leftPointer, SpeedMode.LEFT_POINTER, effectRange.playFromMs > 70L);
        configurePointer(this.rightPointer, SpeedMode.RIGHT_POINTER, Math.abs(effectRange.playToMs - effectRange.durationMs) > 70L);
    }

    // Draws the pointer drawable into a view twice its width, anchored towards the content.
    public final void configurePointer(ImageView imageView, SpeedMode speedMode, boolean showArrow) {
        int alignment;
        int drawableId;
        if (speedMode == SpeedMode.RIGHT_POINTER) {
            // Any mode other than the two pointers hits the assertion, and the method returns
            // without changing the view.
            drawableId = showArrow ? R.drawable.ic_timeline_right_arrow_pointer : this.defaultRightPointerDrawableId;
        } else if (speedMode == SpeedMode.LEFT_POINTER) {
            drawableId = showArrow ? R.drawable.ic_timeline_left_arrow_pointer : this.defaultLeftPointerDrawableId;
        } else {
            Assertions.throwIllegalArgumentMessage("Not supported type");
            return;
        }
        Context context = imageView.getContext();
        Drawable drawable = context.getDrawable(drawableId);
        if (drawable != null) {
            int height = this.contentView.getLayoutParams().height;
            // The view is twice the drawable's intrinsic width and as tall as the content's layout
            // height.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(drawable.getIntrinsicWidth() * 2, height));
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            Rect rect = new Rect(0, 0, intrinsicWidth, intrinsicHeight);
            RectF rectF = new RectF(rect);
            RectF rectF2 = new RectF(0.0f, 0.0f, intrinsicWidth * 2.0f, height);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            if (speedMode != SpeedMode.RIGHT_POINTER) {
                if (speedMode == SpeedMode.LEFT_POINTER) {
                    alignment = 2;
                } else {
                    Assertions.throwIllegalArgumentMessage("Not supported type");
                    return;
                }
            } else {
                alignment = 1;
            }
            // The right pointer aligns START and the left END, so each drawable sits against the
            // content. Scaling keeps the aspect ratio: a 12×40 drawable in a 24×60 view scales by
            // 1.5 to 18×60, leaving 6 px empty on the outer side.
            Matrix.ScaleToFit scaleToFit = alignment != 1 ? alignment != 2 ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.END : Matrix.ScaleToFit.START;
            Matrix matrix = new Matrix();
            matrix.setRectToRect(rectF, rectF2, scaleToFit);
            imageView.setImageMatrix(matrix);
            imageView.setImageDrawable(drawable);
            // Uses the same tag key that the drag listener reads to tell which edge is dragged.
            imageView.setTag(R.id.tag_timeline_drag_mode, speedMode);
            return;
        }
        // A missing drawable resource ends in the null-value assertion.
        Assertions.throwIllegalArgumentMessage("Required value was null.");
    }

    public final void setPointersVisible(boolean isSelected) {
        // INVISIBLE (4) rather than GONE keeps the pointers' space, so the row's width and the
        // getX shift stay the same whether they show or not.
        this.leftPointer.setVisibility((isSelected && this.pointersVisibilityAllowed) ? 0 : 4);
        this.rightPointer.setVisibility((isSelected && this.pointersVisibilityAllowed) ? 0 : 4);
    }

    private void superSetX(float x) {
        super.setX(x);
    }
}
