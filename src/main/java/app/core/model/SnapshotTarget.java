package app.core.model;

/**
 * What a Snapshot applies itself to; each subclass of Snapshot knows the target it serves.
 */
public interface SnapshotTarget {
}
