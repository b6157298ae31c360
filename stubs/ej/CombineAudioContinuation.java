package ej;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for a library's immutable-list copy under a shrunk name, which CompositeDispatcher's apply kind 6
 * calls: copyOf hands on to Guava's ImmutableList.copyOf (served with ExoPlayer). Nothing in the project creates
 * CompositeDispatcher(6).
 */
public final class CombineAudioContinuation {
    private CombineAudioContinuation() {
    }

    public static List copyOf(Collection items) {
        return ImmutableList.copyOf(items);
    }
}
