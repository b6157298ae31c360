package geocoding;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the platform objects that Dart holds proxies of, under identifiers shared with Dart. Each
 * object is held strongly until Dart drops it, and weakly after that; the registrar posts
 * releaseTask, which tells Dart about the objects that were collected.
 */
public final class InstanceManager {
    // Identifiers below this one are left for instances that Dart creates.
    public static final long MIN_HOST_CREATED_IDENTIFIER = 65536;

    public final HashMap<IdentityWeakReference, Long> identifiers = new HashMap<>();
    public final HashMap<Long, IdentityWeakReference> weakInstances = new HashMap<>();
    public final HashMap<Long, Object> strongInstances = new HashMap<>();
    public final HashMap<IdentityWeakReference, Long> weakReferencesToIdentifiers = new HashMap<>();
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FinalizationListener finalizationListener;
    public final long cleanupInterval = 3000;
    public Runnable releaseTask;
    public boolean stopped;
    public long nextIdentifier = MIN_HOST_CREATED_IDENTIFIER;

    public InstanceManager(FinalizationListener finalizationListener) {
        this.finalizationListener = finalizationListener;
    }

    // Drops the identifiers of objects that were collected; their other tables are cleared by releaseTask.
    public void removeCollectedInstances() {
        Iterator<IdentityWeakReference> it = identifiers.keySet().iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    public boolean containsInstance(Object instance) {
        removeCollectedInstances();
        return identifiers.containsKey(new IdentityWeakReference(instance, null));
    }

    // Registers an object made on this side and returns its new identifier.
    public long addInstance(Object instance) {
        removeCollectedInstances();
        if (containsInstance(instance)) {
            throw new IllegalArgumentException("Instance of " + instance.getClass() + " has already been added.");
        }
        long identifier = nextIdentifier++;
        register(identifier, instance);
        return identifier;
    }

    // Once stopped, collected objects are no longer reported to Dart; using the manager then only warns.
    public void ensureReady() {
        if (stopped) {
            Log.w("InstanceManager", "The instance manager is used after its release task was stopped.");
        }
    }

    // Registers an object that Dart created, under the identifier that Dart chose.
    public void register(long identifier, Object instance) {
        removeCollectedInstances();
        if (identifier < 0 || weakInstances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier is negative or already added: " + identifier);
        }
        identifiers.put(new IdentityWeakReference(instance, null), identifier);
        IdentityWeakReference reference = new IdentityWeakReference(instance, referenceQueue);
        weakInstances.put(identifier, reference);
        weakReferencesToIdentifiers.put(reference, identifier);
        strongInstances.put(identifier, instance);
    }

    /** Holds the API through which Dart is told that an object was collected. */
    public static final class FinalizationListener {
        public final Object api;

        public FinalizationListener(Object api) {
            this.api = api;
        }
    }
}
