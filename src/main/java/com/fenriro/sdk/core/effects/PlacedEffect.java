package com.fenriro.sdk.core.effects;

import java.util.UUID;

/**
 * An effect placed on the timeline: a visual, transition, speed or overlay effect. The uuid tells
 * one placed effect from another.
 */
public interface PlacedEffect {

    UUID getUuid();

    int getType();
}
