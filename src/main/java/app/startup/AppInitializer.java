/*
 * Creates and caches startup components. discoverAndInitialize keeps the bundle keys whose string
 * value equals the androidx_startup resource, loads each key as a class, and records the ones that
 * implement Initializer. It then passes every recorded class to initializeWithDependencies. That
 * method builds a component's dependencies first, depth-first, then calls create with the
 * application context and stores the result in results. A shared initializing set holds the
 * classes under construction on the current path, so a cycle is detected. getInstance lazily
 * creates one shared instance under lock.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import app.decoder.EditorUtils;

import com.circliva.circliva.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer
{
    /**
     * Monitor used only by getInstance to serialize the first creation of instance.
     */
    public static final Object lock = new Object();
    /**
     * Volatile, so the unlocked read in getInstance sees a fully constructed object once it is
     * non-null.
     */
    public static volatile AppInitializer instance;
    /**
     * The application context is kept rather than the passed context, and it is handed to every
     * create call.
     */
    public final Context context;
    /**
     * Initializer classes recorded by discoverAndInitialize; entries accumulate across calls and
     * are never removed here.
     */
    public final HashSet discovered;
    /**
     * Maps each component class to its create result; a class found here is never instantiated
     * again.
     */
    public final HashMap results;

    public AppInitializer(Context context)
    {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.results = new HashMap();
        return;
    }

    /**
     * Returns the cached result for componentClass, or builds it after its dependencies. Example:
     * A depends on B and B depends on A. A is added to initializing, then B, then B's dependency A
     * is found in initializing and IllegalStateException is raised. B's catch and then A's catch
     * each wrap it, so the caller gets a StartupException.
     */
    public final Object initializeWithDependencies(Class componentClass, HashSet initializing)
    {
        boolean traceEnabled = EditorUtils.isTraceEnabled();
        try
        {
            if (traceEnabled)
            {
                Trace.beginSection(EditorUtils.truncateString(componentClass.getSimpleName()));
            }
            // Checked before the cache, so a class reached again while its own dependencies are
            // being built counts as a cycle, not a cache miss.
            boolean contains = initializing.contains(componentClass);
            HashMap results = this.results;
            if (!contains)
            {
                if (!results.containsKey(componentClass))
                {
                    // Marked before the dependencies are resolved, so any path leading back to
                    // this class is caught.
                    initializing.add(componentClass);
                    try
                    {
                        // Needs a no-argument constructor; a missing or throwing constructor ends
                        // in StartupException through the catch below.
                        androidx.startup.Initializer component = (androidx.startup.Initializer) componentClass.getDeclaredConstructor(null).newInstance(null);
                        List dependencies = component.dependencies();
                        if (!dependencies.isEmpty())
                        {
                            Iterator iterator = dependencies.iterator();
                            while (iterator.hasNext())
                            {
                                Class cls = (Class) iterator.next();
                                // Dependencies that are already built are skipped; for the rest,
                                // create is guaranteed to run only after they are in results.
                                if (!results.containsKey(cls))
                                {
                                    initializeWithDependencies(cls, initializing);
                                }
                            }
                        }
                        Object result = component.create(this.context);
                        // Leaves the current path before caching, so later requests for this class
                        // return the stored value instead of reporting a cycle.
                        initializing.remove(componentClass);
                        results.put(componentClass, result);
                        return result;
                    }
                    catch (Throwable throwable)
                    {
                        // Any failure inside, including a cycle error raised by a nested
                        // dependency, reaches the caller wrapped in StartupException.
                        throw new StartupException(throwable);
                    }
                }
                // Reached when the class was built earlier; the same object is returned to every
                // caller.
                return results.get(componentClass);
            }
            else
            {
                // Raised directly when componentClass is already on the current construction path.
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }
        }
        finally
        {
            // In finally, so it runs on every exit, whether the method returns or throws.
            Trace.endSection();
        }
    }

    /**
     * The first caller's context decides the instance; contexts passed on later calls are ignored.
     */
    public static AppInitializer getInstance(Context context)
    {
        if (AppInitializer.instance == null)
        {
            synchronized (lock)
            {
                // The second check, inside the lock, means two threads that both saw null still
                // create only one instance.
                if (AppInitializer.instance == null)
                {
                    AppInitializer.instance = new AppInitializer(context);
                }
            }
        }
        return AppInitializer.instance;
    }

    /**
     * A null bundle does nothing. One initializing set is shared by all the root components, and
     * each call removes a class from it once that class is built.
     */
    public final void discoverAndInitialize(Bundle bundle)
    {
        String string = this.context.getString(R.string.androidx_startup);
        if (bundle != null)
        {
            try
            {
                HashSet initializing = new HashSet();
                for (String str : bundle.keySet())
                {
                    // getString with a null default makes missing or non-string values fail the
                    // comparison, so those keys are skipped.
                    if (string.equals(bundle.getString(str, null)))
                    {
                        // The key must be a fully qualified class name; an unknown name raises
                        // ClassNotFoundException, which is rethrown as StartupException.
                        Class cls = Class.forName(str);
                        // Loadable classes that do not implement Initializer are skipped without
                        // error.
                        if (androidx.startup.Initializer.class.isAssignableFrom(cls))
                        {
                            this.discovered.add(cls);
                        }
                    }
                }
                // HashSet order is undefined, but dependency order still holds because each
                // component builds its own dependencies first; classes already cached return
                // immediately.
                for (Object cls : this.discovered)
                {
                    initializeWithDependencies((Class) cls, initializing);
                }
            }
            catch (ClassNotFoundException e)
            {
                throw new StartupException(e);
            }
        }
        return;
    }
}
