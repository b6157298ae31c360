package app.audio;

/**
 * Stateless Action shared through INSTANCE. ScreenLambda posts it to pendingAction.
 */
public final class StopEvent extends Action {
	public static final StopEvent INSTANCE = new StopEvent();
}
