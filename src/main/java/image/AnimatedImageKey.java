package image;

import com.bumptech.glide.TransitionOptions;

public final class AnimatedImageKey extends TransitionOptions {

    /**
     * Equal only to another AnimatedImageKey that the superclass also finds equal.
     */
    public boolean equals(Object other) {

        return other instanceof AnimatedImageKey && super.equals(other);
    }

    /**
     * The hash comes from the transition factory alone.
     */
    public int hashCode() {

        return super.hashCode();
    }
}
