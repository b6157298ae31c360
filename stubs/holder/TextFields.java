package holder;

/** Stand-in for a Play services internal parcelable (not served here) of six strings and an index (fields 1 to 7, in this order); the shared creator (parcel.ParcelCreator kind 23) builds it. */
public final class TextFields {
    public final String url;
    public final String button;
    public final String textColor;
    public final String linkColor;
    public final String link;
    public final int index;
    public final String fontFamily;

    public TextFields(String url, String button, String textColor, String linkColor, String link, int index, String fontFamily) {
        this.url = url;
        this.button = button;
        this.textColor = textColor;
        this.linkColor = linkColor;
        this.link = link;
        this.index = index;
        this.fontFamily = fontFamily;
    }
}
