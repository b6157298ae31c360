package transport;

import android.content.Context;
import android.util.Log;

import cct.CctDestination;
import encoding.Encoding;
import transformers.ProtoTransformer;

/**
 * Stand-in for Google's data transport runtime (not served): it would upload library telemetry;
 * with no backend here, each event sent is only logged.
 */
public final class TransportRuntime {
    private static TransportRuntime instance;

    /**
     * The context is ignored in this stub, while the real runtime builds its scheduling and upload
     * components from it.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new TransportRuntime();
        }
    }

    public static synchronized TransportRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public Factory newFactory(CctDestination destination) {
        return new Factory();
    }

    public static final class Factory {
        /**
         * Encoding and transformer are ignored in this stub, while the real transport uses them to
         * turn each event into bytes for upload.
         */
        public Transport getTransport(String name, Encoding encoding, ProtoTransformer transformer) {
            return new Transport(name);
        }
    }

    public static final class Transport {
        public final String name;

        public Transport(String name) {
            this.name = name;
        }

        public void send(Object event) {
            Log.d("TransportRuntime", name + ": " + event);
        }
    }
}
