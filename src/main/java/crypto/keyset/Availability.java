/*
 * Abstract base whose subclasses answer a single yes-or-no availability check.
 */
package crypto.keyset;

public abstract class Availability {
    public abstract boolean isAvailable();
}
