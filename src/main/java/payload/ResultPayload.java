package payload;

import android.os.Bundle;

/** Stand-in for a sign-in options extension parcelable (sign-in, not rebuilt here): a result code, flags and a Bundle; the shared creator (parcel.ParcelCreator kind 7) reads it, and kind 0 reads a list of them. */
public final class ResultPayload {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<ResultPayload> CREATOR = new parcel.ParcelCreator(7);

    public final int resultCode;
    public final int resultFlags;
    public final Bundle bundle;

    public ResultPayload(int resultCode, int resultFlags, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultFlags = resultFlags;
        this.bundle = bundle;
    }
}
