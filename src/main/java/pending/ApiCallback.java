/*
 * Base type for a queued API call. It carries a status code fixed at construction, and subclasses
 * decide how a Status or an exception is reported and how the call runs against the given channel
 * and manager types.
 */
package pending;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.zaad;
import com.google.android.gms.common.api.internal.zabq;

public abstract class ApiCallback {

    public final int statusCode;

    public ApiCallback(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Always builds code 19 with the message "SimpleName: localizedMessage"; a null message shows
     * as the text null, e.g. "DeadObjectException: null".
     */
    public static Status fromRemoteException(RemoteException exception) {
        String simpleName = exception.getClass().getSimpleName();
        String message = exception.getLocalizedMessage();
        return new Status(19, simpleName + ": " + message, null);
    }

    public abstract void notifyStatus(Status status);

    public abstract void notifyFailure(Exception exception);

    public abstract void execute(zaad channel, boolean allowed);

    public abstract void runTask(zabq manager) throws DeadObjectException;

}
