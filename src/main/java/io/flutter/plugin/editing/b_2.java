package io.flutter.plugin.editing;

import app.effects.transition.SelectionEvent;

/**
 * A selection listener under a shrunk name among the Flutter engine's editing classes: told when
 * the selection changes (ChannelHandler ignores it).
 */
public interface b_2 {
    void onSelectionChanged(SelectionEvent event);
}
