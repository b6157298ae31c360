package app.audio;

public final class SeekEvent extends Action {

    /**
     * Stateless Action, reached through its single static INSTANCE.
     */
    public static final SeekEvent INSTANCE = new SeekEvent();
}
