/*
 * Base for resources that must be closed: subclasses set closed once torn down, and finalize()
 * throws a Throwable naming the resource if it is collected while still open.
 */
package app.player2;

import java.io.Closeable;

public abstract class CloseableResource implements Closeable {
    public final String name;
    public boolean closed;

    public CloseableResource(String name) {
        this.name = name;
        this.closed = false;
    }

    @Override
    public final void finalize() throws Throwable {
        if (!this.closed) {
            throw new Throwable(this.name + " The " + this.name + ".close() method must be called before destroying");
        }
    }
}
