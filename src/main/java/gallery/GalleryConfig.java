/*
 * Stateless value type: every instance equals every other, all share the hash code of false, and
 * toString always reports supportsCameraSource=false.
 */
package gallery;

public final class GalleryConfig {

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof GalleryConfig;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public String toString() {
        return "GalleryConfig(supportsCameraSource=false)";
    }
}
