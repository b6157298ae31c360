/*
 * Handles two incoming messages for the instance registry that the codec also uses. Mode 0
 * releases the strong reference held for one identifier, and any other mode clears every table.
 * Each reply is a list: a single null on success, or three items describing the error, so failures
 * inside the try go back to the caller instead of propagating.
 */
package geocoding;

import callbacks.BufferPool;

import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

import messaging.MessageHandler;

public final class InstanceManagerHandler implements MessageHandler {
    public final int mode;
    public final InstanceManager manager;

    public InstanceManagerHandler(InstanceManager bitmapCallback, int mode) {
        this.mode = mode;
        this.manager = bitmapCallback;
    }

    @Override
    public final void handleMessage(Object message, BufferPool reply) {
        List response;
        switch (this.mode) {
            case 0:
                InstanceManager manager = this.manager;
                // The message must be a list whose first element is a Long identifier; these
                // checks and casts run outside the try, so a malformed message throws instead of
                // producing an error reply.
                message.getClass();
                Object rawIdentifier = ((List) message).get(0);
                rawIdentifier.getClass();
                long identifier = ((Long) rawIdentifier).longValue();
                try {
                    manager.removeCollectedInstances();
                    // Undoes the strongInstances.put the codec makes when it writes a known
                    // object; the weak entry stays, so the object can still be looked up while it
                    // lives.
                    manager.strongInstances.remove(Long.valueOf(identifier));
                    response = CollectionsKt.listOf((Object) null);
                } catch (Throwable th) {
                    // A ProxyApiException replies with its code, message and details; any other
                    // Throwable replies with its simple class name, its text, and its cause plus
                    // stack trace.
                    if (th instanceof ProxyApiException) {
                        ProxyApiException proxyApiException = (ProxyApiException) th;
                        response = CollectionsKt.listOf(new Object[]{proxyApiException.code, proxyApiException.message, proxyApiException.details});
                    } else {
                        response = CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th)});
                    }
                }
                reply.reply(response);
                break;
            default:
                InstanceManager manager2 = this.manager;
                try {
                    manager2.identifiers.clear();
                    manager2.weakInstances.clear();
                    manager2.strongInstances.clear();
                    manager2.weakReferencesToIdentifiers.clear();
                    response = CollectionsKt.listOf((Object) null);
                } catch (Throwable th2) {
                    if (th2 instanceof ProxyApiException) {
                        ProxyApiException proxyApiException2 = (ProxyApiException) th2;
                        response = CollectionsKt.listOf(new Object[]{proxyApiException2.code, proxyApiException2.message, proxyApiException2.details});
                    } else {
                        response = CollectionsKt.listOf(new String[]{th2.getClass().getSimpleName(), th2.toString(), "Cause: " + th2.getCause() + ", Stacktrace: " + Log.getStackTraceString(th2)});
                    }
                }
                reply.reply(response);
                break;
        }
    }
}
