/*
 * Holds one shared list of the four layout kinds treated as active overlays, in the order given.
 */
package camera;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class EffectCategories {

	public static final List ACTIVE_OVERLAYS = CollectionsKt.listOf(new LayoutKind[]{LayoutKind.MEDIA, LayoutKind.WEATHERMAN_TOP_LEFT,
			LayoutKind.WEATHERMAN_BOTTOM_LEFT, LayoutKind.GREEN_SCREEN});
}
