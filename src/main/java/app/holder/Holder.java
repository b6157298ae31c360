package app.holder;

import app.target.Target;

/**
 * Mutable and unsynchronized; target stays null until someone assigns it.
 */
public final class Holder {

    public Target target;
}
