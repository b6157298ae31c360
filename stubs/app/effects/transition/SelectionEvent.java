package app.effects.transition;

/**
 * Stand-in for the Flutter engine's text-editing selection event that io.flutter.plugin.editing.b_2 hands to its
 * listener (flutter.bridge.ChannelHandler ignores it). The engine can't be had and nothing in the project creates
 * or reads one, so it has no members.
 */
public final class SelectionEvent {
}
