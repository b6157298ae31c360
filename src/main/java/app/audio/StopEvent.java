package app.audio;

/**
 * Stateless Action shared through INSTANCE. ScreenLambda posts it to pendingAction.
 */
public final class StopEvent extends Action {
	public static final StopEvent INSTANCE = new StopEvent();
	/** The same instance, as Kotlin callers name it (the main page's tracks header, LazyProviderLambda 7). */
	public static final StopEvent instance = INSTANCE;
}
