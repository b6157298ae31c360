package image;

import com.bumptech.glide.o_2;

public final class AnimatedImageKey extends o_2 {

    /**
     * Equal only to another AnimatedImageKey that the superclass also finds equal.
     */
    public boolean equals(Object other) {

        return other instanceof AnimatedImageKey && super.equals(other);
    }

    /**
     * The hash comes from c alone.
     */
    public int hashCode() {

        return c.hashCode();
    }
}
