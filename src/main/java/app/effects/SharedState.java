/*
 * Process-wide static holders; the volatile fields make a newly assigned reference visible to
 * other threads.
 */
package app.effects;

import app.di2.ApkHelper;
import app.player2.EffectPlayerHost;

public abstract class SharedState {

	public static final ApkHelper logger = new ApkHelper();

	public static volatile EffectPlayerHost sdkConfig;
	public static volatile FarResourceManager listener;
}
