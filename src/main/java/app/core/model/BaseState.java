/*
 * Abstract base state that holds only a public, mutable version counter.
 */
package app.core.model;

public abstract class BaseState {
    public long version;

    public BaseState() {
        super();
    }
}
