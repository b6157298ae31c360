package com.fenriro.sdk.core.effects;

/**
 * Stand-in for the options of the maker's native AI clipping engine (not served); the themes'
 * loader passes the defaults.
 */
public final class b_2 {
}
