package com.fenriro.sdk.ve.media;

/**
 * Stand-in for a type of the maker's native video library (not available here): how its audio
 * decoding scales the decoded samples: as they are, reduced, or normalized.
 */
public enum NormalizationMode {
    AS_IS,
    REDUCED,
    NORMALIZED
}
