/*
 * Keeps the font entries that have a source, plus those without one whose file exists, in their
 * original order.
 */
package app.editor3;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import font.FontEntry;

public abstract class EffectFileFilter {
    public static final ItemDiffCallback PRESET_ONE = new ItemDiffCallback(1);
    public static final ItemDiffCallback PRESET_TWO = new ItemDiffCallback(2);

    /**
     * Example: of three entries, one with a source, one with no source and a missing file, and one
     * with no source and an existing file, the first and third are kept. Every element must be a
     * FontEntry.
     */
    public static final ArrayList filterExistingFiles(List allEffects) {
        ArrayList result = new ArrayList();
        Iterator it = allEffects.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            FontEntry fontEntry = (FontEntry) element;
            // Entries without a source are kept only when their file exists
            if (fontEntry.source == null) {
                File file = fontEntry.file;
                if (file == null || !file.exists()) {
                    continue;
                }
            }
            result.add(element);
        }
        return result;
    }
}
