package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) list of user verification entries. */
public final class ItemList {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<ItemList> CREATOR = new app.audio.ParcelCreator(18);

    public final java.util.List<Dimensions> entries;

    public ItemList(java.util.List<Dimensions> entries) {
        this.entries = entries;
    }
}
