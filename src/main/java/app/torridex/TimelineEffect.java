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

	/** The free bytes of the session directory's volume, as canFitVideo measures them (StatFs). */
	long availableBytes();

	/**
	 * Whether the session volume has at least bytes free: the media import's check for its pictures
	 * (LoadMediaItemsLambda), before any load starts, and the export's for its ranges (EditorExportListener
	 * names it StorageChecker.hasEnoughSpace, on ExportHelper's storageChecker, which is this type).
	 */
	static boolean hasEnoughSpace(TimelineEffect timelineEffect, long bytes) {
		return timelineEffect.availableBytes() >= bytes;
	}
}
