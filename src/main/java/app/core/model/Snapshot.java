/*
 * Abstract cloneable snapshot whose subclasses implement applyTo against another snapshot and
 * target, plus setRange.
 */
package app.core.model;

public abstract class Snapshot implements Cloneable {
    public Snapshot() {
        super();
    }

    public abstract void applyTo(Snapshot other, SnapshotTarget target, boolean force);

    public abstract void setRange(long range, long time);

}
