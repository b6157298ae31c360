/*
 * Draws an audio effect as a row of vertical bars, one per block amplitude, with an icon and a
 * clipped label on top and a selection background when selected. Styling comes from the
 * soundEffectView attributes, read once in the constructor. Amplitudes are loaded by a coroutine
 * that reloadWaveform starts on the main dispatcher inside the view's own Job. That Job's children
 * are cancelled before each reload and on detach. Width comes from the measure spec, or in mode 1
 * from the effect duration converted to blocks.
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
import android.util.Log;
import android.view.View;

import com.circliva.circliva.R;

import app.attrs.StyleableIds;
import app.coroutine.tasks.MultiTaskLambda;
import app.dispatch.TaskDispatcher;
import app.effects7.SoundRawData;
import kotlinx.coroutines.CoroutineScope;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.view.ContextThemeWrapper;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.JobKt;

public final class SoundWaveView2 extends View implements CoroutineScope {
   /**
    * Pixel gap taken off each bar's width, and also the minimum bar height in onDraw.
    */
   public final int blockSpacing;
   public SoundRawData rawData;
   /**
    * Starts empty, so onDraw draws only the label until amplitudes arrive. Elements must be Float
    * for the max lookup in onDraw.
    */
   public List blockAmplitudes;
   public final int waveColor;
   public final int labelColor;
   public Typeface typeface;
   public long durationMs;
   /**
    * Read from attribute 10. Value 1 derives the width from durationMs; every other value takes
    * the width from the measure spec.
    */
   public final int waveMode;
   public final Paint wavePaint;
   /**
    * The icon and label are drawn only when this is 0.
    */
   public final int labelMode;
   public final TextPaint labelPaint;
   public final Rect textBounds;
   public final float blockWidth;
   /**
    * Time covered by one bar (attribute default 0.1). In mode 1 it converts durationMs into a
    * width together with blockWidth.
    */
   public float blockDuration;
   public final float labelPaddingTop;
   public final float labelX;
   public String label;
   public long startTime;
   public long endTime;
   /**
    * Parent Job of every coroutine this scope launches. Cancelling only its children stops a load
    * in flight and keeps the scope usable.
    */
   public final CompletableJob mycoroutineContextHolder;
   public final int labelTextSize;
   public final Drawable selectionBackground;
   public int iconRes;
   /**
    * One shared runnable, so removeCallbacks followed by post keeps at most one copy pending.
    */
   public final TaskDispatcher redrawTask;

   public SoundWaveView2(ContextThemeWrapper context) {
      super(context, null, 0);
      this.mycoroutineContextHolder = JobKt.Job(null);
      this.blockAmplitudes = CollectionsKt.emptyList();
      this.blockSpacing = this.getResources().getDimensionPixelSize(R.dimen.timeline_audio_effect_wave_block_space);
      this.typeface = Typeface.create(Typeface.DEFAULT, 0);
      this.textBounds = new Rect();
      this.label = "";
      this.iconRes = R.drawable.ic_v2_add_audio_small;
      this.redrawTask = new TaskDispatcher(this, 7);
      // With a null attribute set, values come only from the theme and the fallbacks given below.
      TypedArray attrs = context.obtainStyledAttributes(null, StyleableIds.soundEffectView);

      this.waveMode = attrs.getInteger(10, 0);
      this.blockDuration = attrs.getFloat(1, 0.1F);
      this.blockWidth = (float) attrs.getDimensionPixelSize(2, context.getResources().getDimensionPixelSize(R.dimen.sound_wave_block_width));
      this.waveColor = attrs.getColor(0, context.getColor(R.color.white_a50));
      this.labelColor = attrs.getColor(5, context.getColor(R.color.surfaceDark));
      this.labelTextSize = attrs.getDimensionPixelSize(7, context.getResources().getDimensionPixelSize(R.dimen.sound_wave_description_text_size));
      this.labelMode = attrs.getInt(8, 0);
      int fontResId = attrs.getResourceId(6, -1);
      // Only a positive resource id replaces the default typeface created above. A missing font is
      // logged as a warning.
      if (fontResId > 0) {
         Typeface font = null;
         try {
            font = ResourcesCompat.getFont(context, fontResId);
         } catch (Resources.NotFoundException e) {
            Log.w("CoreContextEx", "Cannot get font resource", (Throwable) e);
         }

         this.typeface = font;
      }

      this.labelPaddingTop = attrs.getDimension(9, 0.0F);
      this.labelX = attrs.getDimension(4, 0.0F);
      attrs.getDimension(3, 0.0F);
      // Recycled once every attribute has been read; the paints built below use the resolved
      // values.
      attrs.recycle();
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(this.waveColor);
      paint.setStyle(Paint.Style.FILL);
      this.wavePaint = paint;
      TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setTextSize((float) this.labelTextSize);
      textPaint.setStyle(Paint.Style.FILL);
      textPaint.setColor(this.labelColor);
      textPaint.setTypeface(this.typeface);
      textPaint.setTextAlign(Paint.Align.LEFT);
      this.labelPaint = textPaint;
      Drawable background = this.getResources().getDrawable(R.drawable.bg_selected_music_effect, context.getTheme());
      this.selectionBackground = background;
   }

   /**
    * Cancels running work and launches loading of the waveform for the current raw data.
    */
   public static final void reloadWaveform(SoundWaveView2 view) {
      SoundRawData data = view.rawData;
      if (data == null) {
         Log.w("SoundEffectView", view.label + " no raw data!", null);
         return;
      }
      JobKt.cancelChildren(view.mycoroutineContextHolder, null);
      // The loader lambda runs on the main dispatcher as a child of this view's Job. The data is
      // read now, so a later setWaveData affects only the next reload.
      CoroutineLauncher.launch(view, Dispatchers.getMain(), null, new MultiTaskLambda(view, data, null, 1), 2);
   }

   @Override
   @NotNull
   public CoroutineContext getCoroutineContext() {
      return (CoroutineContext) this.mycoroutineContextHolder;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // With no amplitudes, the bars and selection background are skipped, but the label is still
      // drawn.
      if (!this.blockAmplitudes.isEmpty()) {
         int padTop = this.getResources().getDimensionPixelSize(R.dimen.timeline_audio_effect_wave_padding_top);
         // Bars may take the height between the top padding dimension and the bottom padding,
         // measured up from above the bottom padding.
         float maxBarHeight = (float) this.getHeight() - this.getPaddingBottom() - padTop;
         float bottom = (float) this.getHeight() - this.getPaddingBottom();
         // Bars are scaled against the largest amplitude, so the loudest block fills maxBarHeight.
         // Example: max 0.8, value 0.4 and maxBarHeight 60 give a 30 px bar with offset 15,
         // spanning bottom−45 to bottom−15.
         float maxAmplitude = (Float) java.util.Collections.max(this.blockAmplitudes);
         Iterator amplitudeIterator = this.blockAmplitudes.iterator();

         int index = 0;
         while (amplitudeIterator.hasNext()) {
            Object amplitude = amplitudeIterator.next();
            int nextIndex = index + 1;
            // Guards the running index against int overflow, as Kotlin's indexed iteration does.
            if (index < 0) {
               CollectionsKt.throwIndexOverflow();
            }
            float value = ((Number) amplitude).floatValue();
            float width = this.blockWidth;
            float left = index * width + this.getPaddingStart();
            // An all-zero list gives 0 here, so every bar gets the minimum height blockSpacing.
            float scaled = maxAmplitude == 0.0F ? 0.0F : Math.min(value / maxAmplitude * maxBarHeight, maxBarHeight);
            int spacing = this.blockSpacing;
            float barHeight = Math.max(scaled, spacing);
            // Bars are centered vertically inside the available height
            float offset = (maxBarHeight - barHeight) / 2;
            // Each bar starts at its block slot after the start padding and is blockSpacing
            // narrower than blockWidth, which leaves the gap between bars.
            canvas.drawRect(left, bottom - barHeight - offset, width - spacing + left, bottom - offset, this.wavePaint);
            index = nextIndex;
         }

         // Drawn after the bars, so it covers them, and only when amplitudes exist.
         if (this.isSelected()) {
            Drawable background = this.selectionBackground;
            background.setBounds(0, 0, this.getWidth(), this.getHeight());
            background.draw(canvas);
         }
      }

      if (this.labelMode == 0) {
         this.labelPaint.getTextBounds(this.label, 0, this.label.length(), this.textBounds);
         // breakText counts how many characters fit in 80% of the view width. The label is cut
         // there without an ellipsis.
         int visibleChars = this.labelPaint.breakText(this.label, true, this.getWidth() * 0.8F, null);
         Drawable icon = this.getResources().getDrawable(this.iconRes, this.getContext().getTheme());
         // The bounds run from the icon margin to 75% of the intrinsic width and height, so the
         // drawn size is 75% of the intrinsic size minus the margin.
         icon.setBounds(new Rect(this.getResources().getDimensionPixelSize(R.dimen.timeline_audio_effect_icon_margin), this.getResources().getDimensionPixelSize(R.dimen.timeline_audio_effect_icon_margin), (int) (icon.getIntrinsicWidth() * 0.75), (int) (icon.getIntrinsicHeight() * 0.75)));
         icon.draw(canvas);
         String visibleLabel = this.label.substring(0, visibleChars);
         // The baseline sits one text-bounds height plus labelPaddingTop below the top, so the
         // text starts about labelPaddingTop down.
         float baseline = this.textBounds.height() + this.labelPaddingTop;
         canvas.drawText(visibleLabel, this.labelX, baseline, (Paint) this.labelPaint);
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int fallbackWidth = 0;

      int height;
      int width;
      measure: {
         height = MeasureSpec.getSize(heightMeasureSpec);
         // Height always comes from the spec. Example for mode 1: durationMs 2000, blockWidth 6
         // and blockDuration 100 give roundToInt(2000 × 6 / 100) = 120 px.
         switch (this.waveMode) {
            case 0:
               width = MeasureSpec.getSize(widthMeasureSpec);
               break measure;
            case 1:
               width = MathKt.roundToInt((float) this.durationMs * this.blockWidth / this.blockDuration);
               break measure;
            default:
            case 2:
               // Any mode other than 0 and 1 also takes the spec width through fallbackWidth.
               fallbackWidth = MeasureSpec.getSize(widthMeasureSpec);
         }

         width = fallbackWidth;
      }

      this.setMeasuredDimension(width, height);
   }

   public final float getBlockWidth() {
      return this.blockWidth;
   }

   /**
    * Removing any pending copy before posting means several changes before the next frame lead to
    * a single run.
    */
   public final void setBlockDurationMs(float blockDuration) {
      this.blockDuration = blockDuration;
      this.removeCallbacks((Runnable) this.redrawTask);
      this.post((Runnable) this.redrawTask);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Attaching schedules the same single redraw task as setBlockDurationMs.
      this.removeCallbacks((Runnable) this.redrawTask);
      this.post((Runnable) this.redrawTask);
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Only the children are cancelled, so the Job stays active and reloadWaveform can launch
      // again after reattachment.
      JobKt.cancelChildren(this.mycoroutineContextHolder, null);
   }


   // The names TimelineViewProvider writes: the effect's wave data, its source and timeline durations, where it
   // starts in the source, and the one redraw task that it posts (the fields above, which the wave loader reads).
   public final SoundRawData getWaveData() {
      return this.rawData;
   }

   /**
    * Storing data starts no load; reloadWaveform reads it on its next call.
    */
   public final void setWaveData(SoundRawData waveData) {
      this.rawData = waveData;
   }

   /**
    * Backed by endTime.
    */
   public final long getSourceDurationMs() {
      return this.endTime;
   }

   public final void setSourceDurationMs(long sourceDurationMs) {
      this.endTime = sourceDurationMs;
   }

   public final long getEffectDurationMs() {
      return this.durationMs;
   }

   public final void setEffectDurationMs(long effectDurationMs) {
      this.durationMs = effectDurationMs;
   }

   public final long getStartOnSourceMs() {
      return this.startTime;
   }

   public final void setStartOnSourceMs(long startOnSourceMs) {
      this.startTime = startOnSourceMs;
   }

   public final Runnable getRedrawRunnable() {
      return this.redrawTask;
   }

   public final float getBlockDurationMs() {
      return this.blockDuration;
   }
}
