/*
 * Shared ItemDiffCallback instances for codes 10 to 13, created once and reused by the trimmer
 * adapters.
 */
package trimmer;

import app.gallery.ItemDiffCallback;

public abstract class TrimmerRendererFactories {
    public static final ItemDiffCallback FACTORY_A = new ItemDiffCallback(10);
    public static final ItemDiffCallback FACTORY_B = new ItemDiffCallback(11);
    public static final ItemDiffCallback FACTORY_C = new ItemDiffCallback(12);
    public static final ItemDiffCallback FACTORY_D = new ItemDiffCallback(13);
}
