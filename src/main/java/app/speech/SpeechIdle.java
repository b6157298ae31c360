/*
 * A single shared, memberless speech state; compare it by identity with INSTANCE.
 */
package app.speech;

public final class SpeechIdle extends CaptionsLanguageSelection {
    public static final SpeechIdle INSTANCE = new SpeechIdle();
}
