/*
 * A value-type speech state meaning no speech was recognized, which also records whether
 * recognition was canceled. Equality and hash code depend only on that flag, so two instances with
 * the same flag compare equal and hash alike.
 */
package app.speech;

public final class NoSpeechRecognized extends CaptionsLanguageSelection {
    public final boolean canceled;

    public NoSpeechRecognized(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public final String toString() {
        return "NoSpeechRecognized(canceled=" + this.canceled + ")";
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.canceled);
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; any other object must be of this type and have the
        // same flag.
        if (this != obj) {
            if (!(obj instanceof NoSpeechRecognized)) {
                return false;
            }
            if (this.canceled != ((NoSpeechRecognized) obj).canceled) {
                return false;
            }
        }
        return true;
    }
}
