/*
 * Returns a list of effect display names, chosen by an integer category fixed at construction.
 * Category 0 gives the built-in list of names, and any other value gives an empty list.
 */
package app.capture;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FilterNames {
    @NonNull
    public final List getEffectNames() {
        List source;
        // Only 0 is handled; for example, new FilterNames(1).getEffectNames() returns an empty
        // list, never null.
        switch (category) {
            case 0:
                // Holds 47 names in the order callers receive them; a new array and list are built
                // on every call.
                source = CollectionsKt.listOf(new String[]{"Acid-whip", "Cathode", "DV Cam", "Flash", "Glitch", "Glitch 2", "Heat map", "Lumiere", "Mirror", "Mosaic", "Reflect 4", "Pixel dynamic", "Pixel static", "Polaroid", "Rave", "Soul", "Stars", "TV Foam", "Transition", "Transition 2", "VHS", "VHS 2", "Zoom", "Zoom 2", "Twitch", "Corner flip", "Blur out", "Zoom out", "Warp back", "Zoom out", "Electrical Diagram", "Frames 2", "Frames 3", "Frames 4", "Frames 6", "Frames 9", "Three frame WB", "Three layer mirror", "Pendulum", "Revers 2", "Coloring", "From dark 4", "Grey spin 4", "Random monochrome", "Fireflies", "Black white flash", "Film"});
                break;
            default:
                source = CollectionsKt.emptyList();
                break;
        }

        return source;
    }

    /** getEffectNames under the name the camera's AR effects view reads the mask order by. */
    @NonNull
    @SuppressWarnings("unchecked")
    public final List<String> getNames() {
        // The cast is unchecked, but it holds because both branches produce lists that contain
        // only Strings.
        return (List<String>) getEffectNames();
    }

    public final int category;

    public FilterNames(int category) {
        this.category = category;
    }
}
