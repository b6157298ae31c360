/*
 * Rebuilds a SubtitleCue from its Bundle form. The text comes back with its span bundles
 * re-attached by span type. A bitmap, parcelled or as encoded bytes, replaces the text. Each
 * layout field is read only when its key is present; otherwise it falls back to a fixed absent
 * marker or default. All the values then go to a single SubtitleCue constructor call.
 */
package app.firebase;

// ModelHandler's apply kind 26, moved here verbatim: a copy of ExoPlayer's Cue.fromBundle and its custom span
// bundler, reading the field keys that Cue and its spans keep private (exoplayer-core holds the real
// Cue.CREATOR); nothing creates ModelHandler(26). This file stays out of the build (README, not-compiled.txt).

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;

import j2.AudioOutputSink;
import j2.FontSpan;
import j2.SpanAttributes;
import j2.StrikeSpan;
import j2.SubtitleCue;
import j2.UrlSpan;

import java.util.ArrayList;
import java.util.Objects;

final class ModelHandlerCue {
    /**
     * value must be a Bundle, or the cast throws ClassCastException. The result is always a new
     * SubtitleCue, even when the bundle holds none of the keys.
     */
    static Object cueFromBundle(Object value) {
        // Rebuilds a cue from its bundle form.
        Bundle bundle = (Bundle) value;
        CharSequence text = bundle.getCharSequence(SubtitleCue.KEY_TEXT);
        if (text != null) {
            // Spans are attached only when both the text and the span list are present. The text
            // is swapped for a SpannableString so that setSpan can mark it; plain text without a
            // span list is kept as it came.
            ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(SubtitleCue.KEY_SPANS);
            if (spanBundles != null) {
                SpannableString spannable = SpannableString.valueOf(text);
                text = spannable;
                for (Bundle spanBundle : spanBundles) {
                    int start = spanBundle.getInt(SpanAttributes.KEY_START);
                    int end = spanBundle.getInt(SpanAttributes.KEY_END);
                    int flags = spanBundle.getInt(SpanAttributes.KEY_FLAGS);
                    // A span bundle without a type reads -1, falls to the default branch and adds
                    // no span. Unknown types are skipped the same way.
                    int type = spanBundle.getInt(SpanAttributes.KEY_TYPE, -1);
                    BaseBundle params = spanBundle.getBundle(SpanAttributes.KEY_PARAMS);
                    switch (type) {
                        case 1:
                            // A missing font family makes requireNonNull throw a
                            // NullPointerException instead of adding a span with no family.
                            spannable.setSpan(new FontSpan(Objects.requireNonNull(params.getString(FontSpan.KEY_FAMILY)),
                                    params.getInt(FontSpan.KEY_STYLE)), start, end, flags);
                            break;
                        case 2:
                            spannable.setSpan(new AudioOutputSink(params.getInt(AudioOutputSink.KEY_FIRST_VALUE),
                                    params.getInt(AudioOutputSink.KEY_SECOND_VALUE),
                                    params.getInt(AudioOutputSink.KEY_THIRD_VALUE)), start, end, flags);
                            break;
                        case 3:
                            spannable.setSpan(new StrikeSpan(), start, end, flags);
                            break;
                        case 4:
                            spannable.setSpan(new UrlSpan(Objects.requireNonNull(params.getString(UrlSpan.KEY_URL))),
                                    start, end, flags);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            text = null;
        }
        Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_TEXT_ALIGNMENT);
        Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_MULTI_ROW_ALIGNMENT);
        // A bitmap cue carries no text. A parcelled bitmap wins; failing that, bitmap bytes are
        // decoded. For example, a bundle with text "Hi" and bitmap bytes yields a null text and
        // the decoded bitmap.
        Bitmap bitmap = (Bitmap) bundle.getParcelable(SubtitleCue.KEY_BITMAP);
        if (bitmap != null) {
            text = null;
        } else {
            byte[] bitmapBytes = bundle.getByteArray(SubtitleCue.KEY_BITMAP_BYTES);
            if (bitmapBytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                text = null;
            } else {
                bitmap = null;
            }
        }
        float line = -3.4028235E38F;
        int lineType = Integer.MIN_VALUE;
        // line and lineType are taken only as a pair. A bundle with a line but no line type leaves
        // both at their absent markers, -Float.MAX_VALUE and Integer.MIN_VALUE.
        if (bundle.containsKey(SubtitleCue.KEY_LINE) && bundle.containsKey(SubtitleCue.KEY_LINE_TYPE)) {
            line = bundle.getFloat(SubtitleCue.KEY_LINE);
            lineType = bundle.getInt(SubtitleCue.KEY_LINE_TYPE);
        }
        int lineAnchor = bundle.containsKey(SubtitleCue.KEY_LINE_ANCHOR)
                ? bundle.getInt(SubtitleCue.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
        float position = bundle.containsKey(SubtitleCue.KEY_POSITION)
                ? bundle.getFloat(SubtitleCue.KEY_POSITION) : -3.4028235E38F;
        int positionAnchor = bundle.containsKey(SubtitleCue.KEY_POSITION_ANCHOR)
                ? bundle.getInt(SubtitleCue.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
        float textSize = -3.4028235E38F;
        int textSizeType = Integer.MIN_VALUE;
        // Text size follows the same pair rule as line: both keys or neither.
        if (bundle.containsKey(SubtitleCue.KEY_TEXT_SIZE) && bundle.containsKey(SubtitleCue.KEY_TEXT_SIZE_TYPE)) {
            textSize = bundle.getFloat(SubtitleCue.KEY_TEXT_SIZE);
            textSizeType = bundle.getInt(SubtitleCue.KEY_TEXT_SIZE_TYPE);
        }
        float size = bundle.containsKey(SubtitleCue.KEY_SIZE)
                ? bundle.getFloat(SubtitleCue.KEY_SIZE) : -3.4028235E38F;
        float bitmapHeight = bundle.containsKey(SubtitleCue.KEY_BITMAP_HEIGHT)
                ? bundle.getFloat(SubtitleCue.KEY_BITMAP_HEIGHT) : -3.4028235E38F;
        int windowColor;
        boolean hasWindowColor;
        if (bundle.containsKey(SubtitleCue.KEY_WINDOW_COLOR)) {
            windowColor = bundle.getInt(SubtitleCue.KEY_WINDOW_COLOR);
            hasWindowColor = true;
        } else {
            // The default colour is kept in the cue even when no colour key exists, so
            // windowColorSet below is what tells whether it applies.
            windowColor = -16777216;
            hasWindowColor = false;
        }
        // windowColorSet is true only when the flag is true and a colour key exists. A flag of
        // true with no colour still gives false and the default colour.
        boolean windowColorSet = !bundle.getBoolean(SubtitleCue.KEY_WINDOW_COLOR_SET, false) ? false : hasWindowColor;
        int verticalType = bundle.containsKey(SubtitleCue.KEY_VERTICAL_TYPE)
                ? bundle.getInt(SubtitleCue.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
        // Shear and z-index fall back to 0 rather than to an absent marker.
        float shearDegrees = bundle.containsKey(SubtitleCue.KEY_SHEAR_DEGREES)
                ? bundle.getFloat(SubtitleCue.KEY_SHEAR_DEGREES) : 0.0F;
        int zIndex = bundle.containsKey(SubtitleCue.KEY_Z_INDEX) ? bundle.getInt(SubtitleCue.KEY_Z_INDEX) : 0;
        return new SubtitleCue(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor,
                position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet,
                windowColor, verticalType, shearDegrees, zIndex);
    }
}
