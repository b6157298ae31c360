package com.fenriro.sdk.core.effects;

import java.util.List;

import clipping.AiClippingInput;

/**
 * Stand-in for the maker's native AI clipping engine (not served). The engine matches the clips
 * against the theme templates under input.mediaDir and answers each matching template as JSON,
 * cut along the clips; without the engine no template matches, so a answers null, which the
 * themes' loader reports as no available themes.
 */
public final class r_2 {

    public List<String> a(b_2 options, AiClippingInput input, boolean prepareAll) {
        return null;
    }
}
