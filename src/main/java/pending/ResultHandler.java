/*
 * Handler on a given Looper that processes messages for pending results, dispatching on
 * message.what: 1 carries a Pair, 2 carries a pending result, and any other code is logged as
 * unexpected.
 */
package pending;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import handlers.BaseHandler;

import logging.ThrowableLog;

import app.firebase.Assertions;

import client.Result2;

public final class ResultHandler extends BaseHandler {

    public ResultHandler(Looper looper, int id) {
        super(looper, id);
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 1:
                Pair pair = (Pair) message.obj;

                // A non-null first element goes to Assertions.fail; otherwise execution reaches
                // the throw below.
                if (pair.first != null) {
                    Assertions.fail();
                    return;
                }
                Result2 result = (Result2) pair.second;
                try {
                    // Throwing null raises a NullPointerException, which the catch receives as a
                    // RuntimeException and rethrows, so this branch always ends in an exception.
                    throw null;
                } catch (RuntimeException runtimeException) {
                    ThrowableLog log = BasePendingResult.j;
                    throw runtimeException;
                }
            case 2:
                BasePendingResult basePendingResult = (BasePendingResult) message.obj;
                // Calls c(Status.A) on the message's pending result.
                basePendingResult.c(Status.A);
                return;
            default:
                // The capacity is the digit count of what plus 34, the length of the prefix text;
                // what=7 gives 35. The new Exception supplies a stack trace for Log.wtf.
                int length = String.valueOf(what).length();
                Log.wtf("BasePendingResult",
                        kotlin.collections.Outlined.appendPrefixed(what, "Don't know how to handle message: ",
                        new StringBuilder(length + 34)), new Exception());
                return;
        }
    }

}
