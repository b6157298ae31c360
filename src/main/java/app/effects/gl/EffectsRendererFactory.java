/*
 * Builds an EffectsRenderer for one offline render size by opening an offline session on the
 * stored texture source and pairing it with the shared params provider.
 */
package app.effects.gl;

import android.util.Size;

import androidx.annotation.NonNull;

import input.RenderConsistency;

import camera.EffectPlayerFactoryContract;

import app.parcel.base.ClipFactory;

public final class EffectsRendererFactory {

	public final EffectPlayerFactoryContract textureSource;
	public final ClipFactory paramsProvider;

	public EffectsRendererFactory(@NonNull EffectPlayerFactoryContract textureSource, @NonNull ClipFactory paramsProvider) {
		this.textureSource = textureSource;
		this.paramsProvider = paramsProvider;
	}

	public final EffectsRenderer createRenderer(int width, int height) {
		RenderConsistency consistency = RenderConsistency.SYNCHRONOUS;
		// The third argument is the shorter side of the requested size; for 1280×720 it is 720.
		return new EffectsRenderer(textureSource.createOfflineSession(new Size(width, height)),
																													paramsProvider,
																													Math.min(width, height));
	}
	
}
