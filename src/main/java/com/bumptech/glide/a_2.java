package com.bumptech.glide;

public final class a_2 extends TransitionOptions {

    /**
     * Equal only to another a_2 that the superclass also reports equal.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof a_2 && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
