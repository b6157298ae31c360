/*
 * Holds one shared editor session with an empty playlist and no effect lists.
 */
package app.torridex;

import kotlin.collections.CollectionsKt;

public abstract class EffectDefaults {

	/**
	 * The editor effects start with no color effect and with float values 1.0 and 0.0.
	 */
	public static final EditorSessionV2 DEFAULT = new EditorSessionV2(
		new SerializableVideoPlaylist(CollectionsKt.emptyList(), CollectionsKt.emptyList()),
		new SerializableEditorEffects(null, 1.0F, 0.0F, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()),
		null,
		false
	);
}
