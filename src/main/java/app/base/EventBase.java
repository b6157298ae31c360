/*
 * Abstract base for handlers built on WeakHandler that starts them with no LooperThread.
 */
package app.base;

import threadutil.LooperThread;
import threadutil.WeakHandler;

public abstract class EventBase extends WeakHandler
{
    // =========================================================================
    // Ctor
    // =========================================================================

    protected EventBase()
    {
        // The cast on null makes Java pick the superclass constructor that takes a LooperThread.
        super((LooperThread)null);
    }

}
