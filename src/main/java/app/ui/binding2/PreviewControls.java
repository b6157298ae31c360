package app.ui.binding2;

import android.widget.TextView;

import binding.LayoutBinding;

/**
 * The views of one of the two control panels of the player screen (PlayerScreenBinding.preview and
 * PlayerScreenBinding.controls), kept in the slots a to h that both panels share; callers cast each
 * slot to the view that their panel holds there. On the controls panel: b is the ConstraintLayout,
 * f and e the two volume seek bars (original sound, added track), c the volume header, d, g and h
 * the labels and a the additional-track label. On the preview panel: e is the ConstraintLayout, f
 * the edit header, g the TrackCutView, b the cover image, c and h the start and duration texts, d
 * the track name and a the artist.
 */
public final class PreviewControls implements LayoutBinding {
    public final TextView a;
    public final Object b;
    public final Object c;
    public final TextView d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;

    public PreviewControls(TextView a, Object b, Object c, TextView d, Object e, Object f, Object g, Object h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    /** Slot f: the first volume seek bar on the controls panel, the edit header on the preview panel. */
    public Object getFirstSlot() {
        return f;
    }

    /** Slot e: the second volume seek bar on the controls panel. */
    public Object getSecondSlot() {
        return e;
    }

    /** Slot c: the volume header on the controls panel. */
    public Object getThirdSlot() {
        return c;
    }

    /** Slot g: the TrackCutView on the preview panel. */
    public Object getTrackCutSlot() {
        return g;
    }
}
