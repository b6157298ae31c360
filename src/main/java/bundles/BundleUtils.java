package bundles;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import kotlin.Pair;

/**
 * androidx.core's bundleOf under the name the editor's Java export listener calls it by
 * (EditorExportListener: the editor-V2 flag for the export's result screen).
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /** A Bundle holding each pair's value under its key, as androidx.core's bundleOf builds it. */
    @SafeVarargs
    public static Bundle bundleOf(Pair<String, ?>... pairs) {
        return BundleKt.bundleOf(pairs);
    }
}
