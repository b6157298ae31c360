package app.torridex;

import session.AppConfig;

public interface TimelineEffect extends AppConfig {
	/**
	 * Works only for SessionEditor implementations. It checks canFitVideo for durationMs with a
	 * factor of 1.0.
	 */
	static boolean applyProgress(TimelineEffect timelineEffect, long durationMs) {
		return ((SessionEditor) timelineEffect).canFitVideo(durationMs, 1.0F);
	}
}
