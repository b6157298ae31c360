/*
 * Microphone audio source carrying an echo-cancel flag.
 */
package app.audio.encode;

public final class MicSource extends AudioSource {
    public final boolean enableEchoCanceler;

    public MicSource(boolean enableEchoCanceler) {
        super();
        this.enableEchoCanceler = enableEchoCanceler;
    }

    /**
     * Equality and hashCode use only the flag, not the random uuid. Two MicSources with the same
     * flag are equal, so a hash set keeps only one of them.
     */
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MicSource) {
                MicSource other2 = (MicSource) other;
                if (this.enableEchoCanceler == other2.enableEchoCanceler) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enableEchoCanceler);
    }

    @Override
    public final String toString() {
        return "Mic(enableEchoCanceler=" + this.enableEchoCanceler + ")";
    }
}
