/*
 * A custom view that draws an add-audio icon followed by a single line of description text, cut to
 * fit. The constructor reads the icon, the text color, the gravity and an optional font from the
 * ADD_AUDIO_BUTTON styled attributes, then builds the TextPaint once. setDescriptionText stores
 * new text and invalidates, and onDraw then measures, truncates and draws it. The view is also a
 * coroutine scope, and its coroutines are cancelled when it leaves the window.
 */
package app.editor;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.attrs.StyleableIds;

import kotlinx.coroutines.CoroutineScope;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScopeKt;
import androidx.core.content.res.ResourcesCompat;

import com.circliva.circliva.R;

import androidx.appcompat.view.ContextThemeWrapper;


import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class CaptionsLogTag extends View implements CoroutineScope {
    /**
     * Context for the CoroutineScope; onDetachedFromWindow cancels it, ending every coroutine
     * launched in this scope.
     */
    public final CoroutineContext coroutineContext = CoroutineLauncher.createContext();
    public Typeface typeface = Typeface.create(Typeface.DEFAULT, 0);
    public final int maxLines;
    public final int textColor;
    public final int gravity;
    public final Rect textBounds = new Rect();
    public String description = "";
    public final Drawable icon;
    public final int iconMargin = getResources().getDimensionPixelSize(R.dimen.timeline_add_audio_button_horizontal_margin);
    public final int iconSize = getResources().getDimensionPixelSize(R.dimen.timeline_add_audio_button_size);
    public final float iconTopMargin;
    public final TextPaint textPaint;
    /**
     * Horizontal shift in pixels added to both the icon's left edge and the text's x position in
     * onDraw.
     */
    public int scrollOffset;
    public int textWidth;
    /**
     * Set in onDraw to the space left after the text, the margins and the icon are taken from the
     * view width.
     */
    public int trailingOffset;
    /**
     * Number of leading characters of description that fit in 80% of the view width, recomputed on
     * every draw.
     */
    public int truncatedLength;

    public CaptionsLogTag(ContextThemeWrapper themedContext) {
        super(themedContext, (AttributeSet) null, 0);
        this.icon = getResources().getDrawable(R.drawable.ic_v2_add_audio_small, themedContext.getTheme());
        // The attribute values are read by index into ADD_AUDIO_BUTTON: 10 for max lines, 5 for
        // text color, 8 for gravity and 6 for the font resource.
        TypedArray obtainStyledAttributes = themedContext.obtainStyledAttributes((AttributeSet) null, StyleableIds.ADD_AUDIO_BUTTON);
        this.maxLines = obtainStyledAttributes.getInteger(10, 0);
        this.textColor = obtainStyledAttributes.getColor(5, themedContext.getColor(R.color.surfaceDark));
        this.gravity = obtainStyledAttributes.getInt(8, 0);
        int resourceId = obtainStyledAttributes.getResourceId(6, -1);
        // The default of -1 means no font attribute, so the typeface created at field
        // initialization is kept.
        if (resourceId > 0) {
            Typeface typeface = null;
            try {
                typeface = ResourcesCompat.getFont(themedContext, resourceId);
            } catch (Resources.NotFoundException e) {
                Log.w("CoreContextEx", "Cannot get font resource", e);
            }
            // If the font resource cannot be loaded, the warning is logged and typeface becomes
            // null, which the paint below receives as is.
            this.typeface = typeface;
        }
        // Recycled only after every attribute has been read; reading from it afterwards is not
        // allowed.
        obtainStyledAttributes.recycle();
        this.iconTopMargin = getResources().getDimension(R.dimen.timeline_add_audio_effect_icon_vertical_margin);
        getResources().getDimension(R.dimen.timeline_add_audio_button_vertical_margin);
        getResources().getDimension(R.dimen.timeline_add_audio_button_vertical_margin);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.timeline_add_audio_button_text_size);
        TextPaint textPaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setTextSize((float) dimensionPixelSize);
        textPaint2.setStyle(Paint.Style.FILL);
        textPaint2.setColor(this.textColor);
        textPaint2.setTypeface(this.typeface);
        textPaint2.setTextAlign(Paint.Align.LEFT);
        this.textPaint = textPaint2;
        getResources().getDrawable(R.drawable.bg_selected_music_effect, themedContext.getTheme());
    }

    public final void setDescriptionText(@NotNull String text) {
        this.description = text;
        // invalidate schedules onDraw, which re-measures and re-truncates the new text.
        invalidate();
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoroutineScopeKt.cancel(this, null);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (this.maxLines == 0) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        // Width is the spec's size plus start and end padding; height is taken from the spec
        // unchanged.
        setMeasuredDimension(width + getPaddingStart() + getPaddingEnd(), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only gravity 0 draws anything; with any other gravity the view paints nothing beyond
        // what super.onDraw paints.
        if (this.gravity == 0) {
            this.textPaint.getTextBounds(this.description, 0, this.description.length(), this.textBounds);
            // breakText counts the characters that fit in 80% of the width; for a 500 px wide
            // view, text is cut at the last character that ends within 400 px.
            this.truncatedLength = this.textPaint.breakText(this.description, true, ((float) getWidth()) * 0.8f, (float[]) null);
            this.textWidth = (int) this.textPaint.measureText(this.description.substring(0, this.truncatedLength));
            int width = (getWidth() - ((this.textWidth + this.iconMargin) + (this.iconMargin / 2))) - (this.iconMargin + this.iconSize);
            this.trailingOffset = width;
            // Top offset that centers the icon vertically: with a 100 px height and a 40 px icon
            // it is 30, so the icon spans 30 to 70.
            int height = (getHeight() - this.iconSize) / 2;
            Drawable drawable = this.icon;
            int scrollOffset = this.scrollOffset;
            int iconMargin = this.iconMargin;
            drawable.setBounds(new Rect(scrollOffset + iconMargin, height, iconMargin + scrollOffset + this.iconSize, getHeight() - height));
            this.icon.draw(canvas);
            // The text starts 1.5 icon margins plus the icon size past the scroll offset; with
            // margin 20, icon 40 and offset 0 the icon spans 20 to 60 and the text starts at 70
            // (margin / 2 is integer division). The baseline is the icon top margin plus the text
            // bounds' height.
            canvas.drawText(this.description.substring(0, this.truncatedLength), (float) (((this.iconMargin / 2) + this.iconMargin) + this.iconSize + this.scrollOffset), this.iconTopMargin + ((float) this.textBounds.height()), this.textPaint);
        }
    }
}
