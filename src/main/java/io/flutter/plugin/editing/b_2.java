package io.flutter.plugin.editing;

import java.lang.reflect.Type;

/**
 * The project's own type holder that the shrinker put among the Flutter engine's classes: gives
 * the type it stands for (ChannelHandler gives its state).
 */
public interface b_2 {
    Type getType();
}
