package app.intents;

import java.util.List;

/** Stand-in for a Play services internal parcelable (not served here): a text and a list of strings; the location creator (app.editor9.CreationViewModel kind 23) reads it. */
public final class IntentList {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<IntentList> CREATOR = new app.editor9.CreationViewModel(23);

    public final String text;
    public final List<String> strings;

    public IntentList(String text, List<String> strings) {
        this.text = text;
        this.strings = strings;
    }
}
