/*
 * One shared instance stands for a canceled upload and carries no other data.
 */
package app.captions3;

public final class UploadCanceled extends UploadState {
    public static final UploadCanceled INSTANCE;

    static {
        INSTANCE = new UploadCanceled();
    }

    @Override
    public final String toString() {
        return "UploadState.Canceled";
    }
}
