/*
 * Two distinct shared instances with no fields, ACTIVE and INACTIVE, that differ only by identity.
 */
package app.speech;

public final class SpeechStatusChange extends CaptionsLanguageSelection {
    public static final SpeechStatusChange ACTIVE = new SpeechStatusChange();
    public static final SpeechStatusChange INACTIVE = new SpeechStatusChange();
}
