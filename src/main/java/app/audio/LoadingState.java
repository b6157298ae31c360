package app.audio;

public final class LoadingState extends Action {
    public static final LoadingState INSTANCE = new LoadingState();
}
