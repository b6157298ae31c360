package app.torridex;

import session.AppConfig;

public interface TimelineEffect extends AppConfig {
	/** SessionEditor's check whether a video of durationMs fits the free space of the session volume. */
	boolean canFitVideo(long durationMs, float allowedSpaceFactor);

	/**
	 * Works only for SessionEditor implementations. It checks canFitVideo for durationMs with a
	 * factor of 1.0.
	 */
	static boolean applyProgress(TimelineEffect timelineEffect, long durationMs) {
		return timelineEffect.canFitVideo(durationMs, 1.0F);
	}
}
