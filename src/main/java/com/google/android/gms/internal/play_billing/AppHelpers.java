package com.google.android.gms.internal.play_billing;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.circliva.circliva.R;

import app.core.VideoInfo;
import app.parcel.base.EditorType;
import app.stories.SnackbarDuration;
import editor.timeline.SpeedMode;

import effects2.VisualTimedEffect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

/**
 * The app's view, JSON and codec helpers, kept in the package that the shrinker moved them to (it is no
 * billing code). Each member is named after its callers' use.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /** The child view of root with the given id, or null (a view binding's child lookup). */
    public static View findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** Calls listener with the view on each click. */
    public static void setOnClickListener(View view, Function1<? super View, ?> listener) {
        view.setOnClickListener(listener::invoke);
    }

    /**
     * Calls listener with the view on a click only once more than the throttle's durationMillis has
     * passed since the last click it let through (elapsedRealtime, as ElapsedTimer counts).
     */
    public static void setThrottledOnClickListener(View view, SnackbarDuration throttle, Function1<? super View, ?> listener) {
        long[] lastClick = {Long.MIN_VALUE / 2};
        view.setOnClickListener(clicked -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick[0] > throttle.durationMillis) {
                lastClick[0] = now;
                listener.invoke(clicked);
            }
        });
    }

    /** Shows the view or removes it from the layout (VISIBLE or GONE). */
    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the view, keeping its place in the layout (VISIBLE or INVISIBLE). */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Enables or disables the view. */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /** Sets all four paddings. */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Sets the view's margins; a side whose bit is set in keep (1 left, 2 top, 4 right, 8 bottom)
     * keeps its current margin.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom, int keep) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(
                (keep & 1) != 0 ? params.leftMargin : left,
                (keep & 2) != 0 ? params.topMargin : top,
                (keep & 4) != 0 ? params.rightMargin : right,
                (keep & 8) != 0 ? params.bottomMargin : bottom);
        view.setLayoutParams(params);
    }

    /** Hands each window insets that reach the view to listener, and asks for them once now. */
    public static void doOnApplyWindowInsets(View view, Function1<? super WindowInsets, ?> listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            listener.invoke(insets);
            return insets;
        });
        view.requestApplyInsets();
    }

    /** Pads the view by the system window insets: at the top and bottom only where asked. */
    public static void padBySystemWindowInsets(View view, WindowInsets insets, boolean top, boolean bottom) {
        view.setPadding(
                view.getPaddingLeft(),
                top ? insets.getSystemWindowInsetTop() : view.getPaddingTop(),
                view.getPaddingRight(),
                bottom ? insets.getSystemWindowInsetBottom() : view.getPaddingBottom());
    }

    /** Puts the drawable at the start of the text, padding apart. */
    public static void setStartDrawable(TextView textView, int drawableRes, int padding) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
        textView.setCompoundDrawablePadding(padding);
    }

    /** What a drag on the timeline item moves, from its tag; null before one is set. */
    public static SpeedMode getTimelineDragMode(View view) {
        return (SpeedMode) view.getTag(R.id.tag_timeline_drag_mode);
    }

    /** Whether the editor was entered from the drafts. */
    public static boolean isEnteredFromDrafts(EditorType entryPoint) {
        return entryPoint == EditorType.DRAFTS;
    }

    /** Removes every item decoration of the list. */
    public static void removeItemDecorations(RecyclerView recyclerView) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    /** The object under key, or null if it is absent or no object. */
    public static JSONObject getJSONObjectOrNull(String key, JSONObject json) {
        return json.optJSONObject(key);
    }

    /** The boolean under key, or null if it is absent or null. */
    public static Boolean getBooleanOrNull(String key, JSONObject json) throws JSONException {
        return json.isNull(key) ? null : json.getBoolean(key);
    }

    /** The string under key, or null if it is absent or null. */
    public static String getStringOrNull(String key, JSONObject json) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    /** The long under key, or null if it is absent or null. */
    public static Long getLongOrNull(String key, JSONObject json) throws JSONException {
        return json.isNull(key) ? null : json.getLong(key);
    }

    /** The number under key, or null if it is absent or null. */
    public static Double getDoubleOrNull(String key, JSONObject json) throws JSONException {
        return json.isNull(key) ? null : json.getDouble(key);
    }

    /** Checks an HTTP header name as OkHttp's Headers do: not empty, visible ASCII only. */
    public static void checkHeaderName(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < '\u0021' || c > '\u007e') {
                throw new IllegalArgumentException(String.format(
                        "Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    /** Checks an HTTP header value as OkHttp's Headers do: tab or visible ASCII and space only. */
    public static void checkHeaderValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < '\u0020' || c > '\u007e')) {
                throw new IllegalArgumentException(String.format(
                        "Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
            }
        }
    }

    /** Whether the codec's capabilities for the format's mime type accept the format. */
    public static boolean isFormatSupported(MediaCodec codec, MediaFormat format) {
        return codec.getCodecInfo().getCapabilitiesForType(format.getString(MediaFormat.KEY_MIME))
                .isFormatSupported(format);
    }

    /** The supported sample rate nearest to sampleRate. */
    public static int nearestSampleRate(int sampleRate, int[] supported) {
        int nearest = supported[0];
        for (int rate : supported) {
            if (Math.abs(rate - sampleRate) < Math.abs(nearest - sampleRate)) {
                nearest = rate;
            }
        }
        return nearest;
    }

    /**
     * How many visual effects of the given type (0 colour, 1 visual, 2 sticker, 4 mask, 6 blur,
     * 7 text) the exported videos hold, an effect that several videos share counted once, as
     * ExportAnalytics counts the speed effects.
     */
    public static int countVisualEffects(int type, List<VideoInfo> videos) {
        HashSet<UUID> seen = new HashSet<>();
        for (VideoInfo video : videos) {
            for (VisualTimedEffect timed : video.effects.visualStack) {
                if (timed.effect.getType() == type) {
                    seen.add(timed.effect.getUuid());
                }
            }
        }
        return seen.size();
    }

    /**
     * The bounds of a drawing (the draw sheet's commit, DrawToolClickListener): every stroke's path and the two
     * lines of its arrowhead (ShapeDrawer.drawArrow: length back from the tip at 30 degrees either side of the
     * direction), kept within the draw view's bounds; empty when nothing lies inside them.
     */
    public static android.graphics.RectF drawingBounds(List<app.editor9.DrawCommand> commands, android.graphics.RectF viewBounds) {
        android.graphics.RectF bounds = new android.graphics.RectF();
        android.graphics.RectF part = new android.graphics.RectF();
        boolean any = false;
        for (app.editor9.DrawCommand command : commands) {
            command.path.computeBounds(part, true);
            app.editor9.ArrowParams arrow = command.arrow;
            if (arrow != null) {
                float angle = (float) Math.atan2(arrow.direction.y, arrow.direction.x);
                double spread = Math.toRadians(30.0d);
                for (double side : new double[]{angle - spread, angle + spread}) {
                    part.union(arrow.position.x - arrow.length * (float) Math.cos(side),
                            arrow.position.y - arrow.length * (float) Math.sin(side));
                }
                part.union(arrow.position.x, arrow.position.y);
            }
            if (any) {
                bounds.union(part);
            } else {
                bounds.set(part);
                any = true;
            }
        }
        if (!any || !bounds.intersect(viewBounds)) {
            bounds.setEmpty();
        }
        return bounds;
    }

    /**
     * A music library track as the track the editors take (the track cut sheet's apply, BrowserCallbacks, and a pick
     * without cutting), as the first browser hands its tracks on: its id made a UUID by name (as ZalvazaRepository makes
     * its track ids), its title, file, artist (the subtitle) and range, its cover and source address.
     */
    public static app.gallery3.TrackData toTrackData(app.parcel.route.AudioSource track) {
        String cover = track.getImageUrl();
        return new app.gallery3.TrackData(UUID.nameUUIDFromBytes(track.getId().getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                track.getTitle(), track.getUri(), track.getSubtitle(), track.getFromMs(), track.getToMs(),
                cover == null ? "" : cover, track.getSourceUrl(), "");
    }
}
