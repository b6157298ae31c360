package f3;

import java.util.List;

/**
 * Stand-in for a library value under a shrunk name that holds a list of items, the one member
 * CompositeDispatcher's apply kind 6 reads (and copies). Nothing in the project creates CompositeDispatcher(6).
 */
public final class CameraRenderer {
    public final List items;

    public CameraRenderer(List items) {
        this.items = items;
    }
}
