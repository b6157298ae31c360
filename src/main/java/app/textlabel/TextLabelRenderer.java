package app.textlabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextPaint;
import android.view.Gravity;

import com.circliva.circliva.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.firebase.Assertions;
import app.ui.AppUi;
import app.util3.AppUtils;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;

/**
 * Stateless helpers that render text labels into bitmaps. The label can have per-line highlights
 * and an optional link icon.
 */
public abstract class TextLabelRenderer {
    /**
     * Renders a multi-line label with optional line highlights and a link icon to a bitmap.
     *
     * Each line is placed according to the alignment, filled rounded-rectangle highlights can be
     * drawn behind non-empty lines, and when a link is given a small link icon is drawn next to
     * the centered link text. The returned bitmap is sized to fit the rendered label.
     *
     * @param context Android Context used to load the link icon drawable.
     * @param lines List of textual lines that make up the label.
     * @param link Optional link string; when non-null an icon and the link text are added and the lines param is ignored.
     * @param linePaint TextPaint used to measure and draw label text and to tint the icon.
     * @param highlightPaint Paint used to fill background highlight rectangles when useHighlight is true.
     * @param useHighlight Whether to render filled rounded-rectangle highlights behind each line.
     * @param alignment Horizontal alignment of text within the bitmap (Gravity.CENTER,
     *                  Gravity.END, or left alignment for any other value); a link is always centered.
     * @param paddingX Padding in pixels applied around text and highlights.
     * @param radius Corner radius in pixels used for rounded highlight rectangles.
     * @return A Bitmap containing the rendered label.
     */
    public static final Bitmap renderLabel(Context context, List lines, String link, TextPaint linePaint, Paint highlightPaint, boolean useHighlight, int alignment, float paddingX, float radius) {
        List linesToRender;
        // With a link, the label is the link text alone on one row, and the lines argument is not
        // used.
        if (link == null) {
            linesToRender = lines;
        } else {
            linesToRender = CollectionsKt.listOf(link);
        }

        // The icon is as wide as one text row (descent - ascent). It is zero without a link, so
        // measuring reserves no icon space.
        int iconSize = link != null ? (int) (linePaint.descent() - linePaint.ascent()) : 0;
        Triple measured = measureLines(linePaint, paddingX, iconSize, linesToRender);
        float bitmapWidth = (float) measured.component1();
        float bitmapHeight = (float) measured.component2();
        List lineWidths = (List) measured.component3();

        float textSize = linePaint.getTextSize();

        String linesText = linesToRender.toString();

        String widthsText = Objects.toString(lineWidths);
        // The float sizes are truncated to int. For example, a width of 116.8 gives a 116-pixel
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Centering is forced only after measuring, so a link label is always centered whatever
        // alignment was passed.
        if (link != null) {
            alignment = Gravity.CENTER;
        }

        if (useHighlight) {
            float rowHeight = linePaint.descent() - linePaint.ascent();
            float iconWidthWithPadding = (float) iconSize;
            RectF rect = new RectF();
            int j = 0;

            // Widths are paired with their lines in order, and j is the row index. The negative
            // check only fires if the int counter wraps.
            for (Iterator pairIterator = CollectionsKt.zip(lineWidths, linesToRender).iterator(); pairIterator.hasNext(); ++j) {
                Object item = pairIterator.next();
                if (j < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                Pair pair = (Pair) item;
                // Empty lines get no highlight, but j still advances, so they keep their row.
                if ((((CharSequence) pair.getSecond()).length() > 0)) {
                    float wordWidth = (float) pair.getFirst();
                    float offset;
                    switch (alignment) {
                        case Gravity.END:
                            // With bitmap 116, padding 8 and word 80: 116 - 16 - 80 = 20. The
                            // right edge is then 16 + 80 + 20 = 116, the full width.
                            offset = bitmapWidth - 2 * paddingX - wordWidth;
                            break;
                        case Gravity.CENTER:
                            // With the same numbers and no icon: (116 - 80 - 16 - 0) / 2 = 10.
                            offset = (bitmapWidth - wordWidth - 2 * paddingX - iconWidthWithPadding) / 2;
                            break;
                        default:
                            offset = 0.0F;
                            break;
                    }

                    // Highlight rows are tiled from y = 0 at plain row height. They ignore the
                    // vertical padding and the extra 0.5 per row added when measuring.
                    float top = j * rowHeight;
                    float right = 2 * paddingX + ((float) pair.getFirst() + offset) + iconWidthWithPadding;
                    float bottom = (j + 1) * rowHeight;
                    rect.set(offset, top, right, bottom);
                    Path path = new Path();
                    // Each corner is a quadratic curve with its control point on the rectangle
                    // corner. This gives a rounded corner of about radius pixels.
                    path.moveTo(rect.left + radius, rect.top);
                    path.quadTo(rect.left, rect.top, rect.left, rect.top + radius);
                    path.lineTo(rect.left, rect.bottom - radius);
                    path.quadTo(rect.left, rect.bottom, rect.left + radius, rect.bottom);
                    path.lineTo(rect.right - radius, rect.bottom);
                    path.quadTo(rect.right, rect.bottom, rect.right, rect.bottom - radius);
                    path.lineTo(rect.right, rect.top + radius);
                    path.quadTo(rect.right, rect.top, rect.right - radius, rect.top);
                    path.close();
                    canvas.drawPath(path, highlightPaint);
                }
            }
        }

        int padding = (int) paddingX;
        // Example: an icon of 24 with padding 4 gives an inner size of 24 - 8 = 16.
        int iconInnerSize = iconSize - padding * 2;
        VectorDrawable linkIcon = null;
        if (link != null) {
            String[] entries = AppUi.mediaPermissions;
            Drawable drawable = context.getDrawable(R.drawable.ic_link_small);
            if (drawable instanceof VectorDrawable) {
                linkIcon = (VectorDrawable) drawable;
            } else {
                linkIcon = null;
            }
        }

        // The first baseline sits at -ascent, so the tallest glyphs start at y = 0.
        float baseline = -linePaint.ascent();
        int linkOffset = 0;
        if (linkIcon != null && iconInnerSize > 0) {
            AppUtils.setDrawableColor(linkIcon, linePaint.getColor());
            Bitmap iconBitmap = Bitmap.createBitmap(iconInnerSize, iconInnerSize, Bitmap.Config.ARGB_8888);
            // linkOffset is the icon's right edge: padding plus the inner size.
            linkOffset = iconInnerSize + padding;
            linkIcon.setBounds(padding, padding, linkOffset, linkOffset);
            linkIcon.draw(canvas);
            canvas.drawBitmap(iconBitmap, 0.0F, baseline, new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        float lineX;
        // Each baseline moves down by one row height, which is not the row height + 0.5 used for
        // the bitmap height.
        for (Iterator lineIterator = ((Iterable) linesToRender).iterator(); lineIterator.hasNext(); baseline += linePaint.descent() - linePaint.ascent()) {
            String line = (String) lineIterator.next();

            lineX = linePaint.measureText(line);
            switch (alignment) {
                case Gravity.END:
                    lineX = bitmapWidth - lineX - paddingX;
                    break;
                case Gravity.CENTER:
                    // Text is centered in the full width and then shifted right by half the icon
                    // space.
                    lineX = (bitmapWidth - lineX) / 2;
                    break;
                default:
                    lineX = paddingX;
                    break;
            }

            // Integer division: half of the icon space, rounded down.
            float linkXOffset = linkOffset / 2;
            canvas.drawText(line, lineX + linkXOffset, baseline, linePaint);

        }


        return bitmap;
    }

    /**
     * Measure the visual size required to render the provided text lines with the given paint and padding,
     * optionally reserving horizontal space for an icon.
     *
     * The returned Triple contains:
     * - first: total bitmap width in pixels (Float),
     * - second: total bitmap height in pixels (Float),
     * - third: a list of per-line widths in the same order as `lines`.
     *
     * @param linePaint Paint used to measure text and derive line height.
     * @param paddingX Padding (in pixels) added on each side of the content, horizontally and vertically.
     * @param iconSize Extra horizontal space (in pixels) reserved in the bitmap width for an associated icon.
     * @param lines List of text lines to measure; each element must be a String.
     * @return Triple(totalWidth, totalHeight, lineWidths) where totalWidth and totalHeight are bitmap dimensions and lineWidths is a List<Float> of each line's width.
     */
    public static final Triple measureLines(TextPaint linePaint, float paddingX, int iconSize, List lines) {
        // The list is pre-sized to the number of lines; widths keep the order of lines.
        ArrayList lineWidths = new ArrayList(lines.size());
        Iterator lineIterator = lines.iterator();

        while (lineIterator.hasNext()) {
            String line = (String) lineIterator.next();
            lineWidths.add(Float.valueOf(linePaint.measureText(line)));
        }

        Iterator widthIterator = lineWidths.iterator();
        // An empty list has no maximum width and goes to Assertions.throwIllegalState. The null
        // return is reached only if that call returns.
        if (!widthIterator.hasNext()) {
            Assertions.throwIllegalState();
            return null;
        }

        float maxWidth = ((Number) widthIterator.next()).floatValue();
        while (widthIterator.hasNext()) {
            maxWidth = Math.max(maxWidth, ((Number) widthIterator.next()).floatValue());
        }

        // Example: row height 20, 3 lines, padding 8 gives 20.5 * 3 + 16 = 77.5.
        float height = (linePaint.descent() - linePaint.ascent() + 0.5F) * (float) lines.size() + 2 * paddingX;
        float width = maxWidth + 0.5F + 2 * paddingX + (float) iconSize;

        return new Triple(Float.valueOf(width), Float.valueOf(height), lineWidths);
    }
}
