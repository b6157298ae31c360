/*
 * One shared instance for an upload that failed for lack of an internet connection.
 */
package app.captions3;

public final class UploadNoInternetFailure extends UploadState {
    public static final UploadNoInternetFailure INSTANCE;

    static {
        INSTANCE = new UploadNoInternetFailure();
    }

    @Override
    public final String toString() {
        return "UploadState.NoInternetConnectionFailure";
    }
}
