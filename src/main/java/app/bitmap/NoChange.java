/*
 * A field-free Change subtype whose static INSTANCE lets callers share one object.
 */
package app.bitmap;

import transform.Change;

public final class NoChange extends Change {
    public static final NoChange INSTANCE = new NoChange();
}
