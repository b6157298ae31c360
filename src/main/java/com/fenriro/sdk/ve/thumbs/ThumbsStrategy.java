package com.fenriro.sdk.ve.thumbs;

/**
 * Marker type with no members to implement.
 */
public interface ThumbsStrategy {
}
