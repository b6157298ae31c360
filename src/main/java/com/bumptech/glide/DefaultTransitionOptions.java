package com.bumptech.glide;

public final class DefaultTransitionOptions extends TransitionOptions {

    /**
     * Equal only to another DefaultTransitionOptions that the superclass also reports equal.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DefaultTransitionOptions && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
