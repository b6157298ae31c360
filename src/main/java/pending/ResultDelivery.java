/*
 * Routes the completion of a pending call in one of two ways, fixed by the constructor that was
 * used. Mode 0 removes the pending result from a PendingResults set. Mode 1 consumes the pending
 * result once and completes an RpcChannel, either with a value or with an exception built from the
 * status.
 */
package pending;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import dispatch.ColorPickerCompanion;

import app.firebase.Assertions;

import results.PendingResults;

import client.Result2;

import checks.Preconditions;

import rpc.RpcChannel;

public final class ResultDelivery {

    public final Object delegate;

    public final BasePendingResult delegate3;
    public final int mode;

    /**
     * Throws NullPointerException on a null set before any field besides mode and delegate3 is
     * stored.
     */
    public ResultDelivery(PendingResults delegate, BasePendingResult delegate3) {
        this.mode = 0;
        this.delegate3 = delegate3;
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    /**
     * The third argument is not stored; delegate holds the channel, which deliver casts back.
     */
    public ResultDelivery(BasePendingResult delegate3, RpcChannel channel, ColorPickerCompanion delegate) {
        this.mode = 1;
        this.delegate3 = delegate3;
        this.delegate = channel;
    }

    // Mode 0 drops the result from the tracked set; otherwise the outcome is forwarded to the channel.
    public final void deliver(Status status) {
        switch (mode) {
            case 0:
                ((PendingResults) delegate).results.remove(delegate3);
                return;
            default:
                // When status.b() is false, the pending result is left unconsumed and only the
                // channel's exception is set.
                if (status.b()) {
                    BasePendingResult pendingResult = this.delegate3;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    Preconditions.checkState("Result has already been consumed.", pendingResult.g == false);

                    try {
                        // A zero wait returns at once rather than blocking; c(Status.A) is called
                        // when it returns false, and c(Status.y) when the thread is interrupted.
                        if (pendingResult.b.await(0L, unit) == false) {
                            pendingResult.c(Status.A);
                        }
                    } catch (InterruptedException interruptedException) {
                        pendingResult.c(Status.y);
                    }

                    Preconditions.checkState("Result is not ready.", pendingResult.d());

                    Result2 result;
                    // The checks are repeated under the lock because another thread may consume
                    // the result between the first check and here. Setting g marks the result as
                    // used, so a second deliver fails the state check.
                    synchronized(pendingResult.a) {
                        Preconditions.checkState("Result has already been consumed.", !pendingResult.g);
                        Preconditions.checkState("Result is not ready.", pendingResult.d());
                        result = pendingResult.e;
                        pendingResult.e = null;
                        pendingResult.g = true;
                    }

                    // getAndSet clears d atomically. The channel is completed only if d was
                    // already null. Its result is checked non-null but not passed on: setResult
                    // receives null.
                    if (pendingResult.d.getAndSet(null) == null) {
                        Preconditions.checkNotNull(result);
                        RpcChannel channel = (RpcChannel) this.delegate;
                        channel.setResult(null);
                    } else {
                        Assertions.fail();
                    }
                } else {
                    RpcChannel channel = (RpcChannel) this.delegate;
                    channel.setException(Preconditions.toException(status));
                }
                return;
        }
    }
}
