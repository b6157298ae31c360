/*
 * Marks a thumbnail request that collects every available thumbnail; all instances are equal, and
 * hashing and printing treat the first-frame flag as fixed at true.
 */
package com.fenriro.sdk.ve.thumbs;

/**
 * Strategy for collecting all available thumbnails
 */
public final class CollectAll extends ThumbRequest {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Instances carry no fields, so any CollectAll equals any other.
        return o instanceof CollectAll;
    }

    @Override
    public final int hashCode() {
        // shouldCollectFirstFrame is always true
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "CollectAll(shouldCollectFirstFrame=true)";
    }
}
