/*
 * Adapts an SDK EffectPlayer to the DeviceInfo contract by forwarding effect loading, JavaScript
 * calls into the current effect, surface lifecycle, frame input and playback control to the player
 * or its effect manager. Every manager access goes through effectManager, which reports a null
 * manager through ModelHandler.throwIllegalState. Between calls the session keeps two pieces of
 * state: the activation listener registered by the last loadEffectAsync, and a blur flag that
 * enableBlur sets and later async loads apply. Frames pass through FullImageDataConverter before
 * they reach the player.
 */
package app.effects;

import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.dispatch.DispatchingListener;
import app.editor.ThunkDispatcher;
import app.firebase.ModelHandler;
import input.RenderConsistency;
import input.TextOnMaskInfo;
import app.media.MediaSupport;
import app.wrapper2.ViewDelegate;

import com.fenriro.sdk.Recycler;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.effect_player.ConsistencyMode;
import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectInfo;
import com.fenriro.sdk.effect_player.EffectManager;
import com.fenriro.sdk.effect_player.EffectPlayer;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.json.JSONException;
import org.json.JSONObject;

import camera.DeviceInfo;
import app.player.EffectActivationListener;

/**
 * Delegates player operations to the effect player and its effect manager.
 * Facilitates controlling of effect size.
 */
public final class EffectPlayerSession implements DeviceInfo {
	public final EffectPlayer player;
	public final ViewDelegate inputWrapper;
	/**
	 * Wrapper registered by the last loadEffectAsync that had a listener; it is unregistered at
	 * the start of the next loadEffectAsync and in unloadEffect.
	 */
	public DispatchingListener activationListener;
	/**
	 * Set only by enableBlur and never cleared here; only loadEffectAsync reads it, so loadEffect
	 * ignores it.
	 */
	public boolean blurEnabled;
	/**
	 * Built on the first getOnTouchListener call; LazyThreadSafetyMode.NONE does no locking, so
	 * that first call must not race with another thread.
	 */
	public final Lazy touchListener;

	/**
	 * The null return below is reached only if throwIllegalState returns instead of throwing.
	 */
	public static EffectManager effectManager(EffectPlayer player) {
		final EffectManager manager = player.effectManager();
		if (manager != null) return manager;
		ModelHandler.throwIllegalState("Effect manager must not be null");
		return null;
	}

	public EffectPlayerSession(EffectPlayer player, MediaSupport extraMediaSupport) {
		this.player = player;
		inputWrapper = new ViewDelegate(player.getInputManager(), 5);
		touchListener = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ThunkDispatcher(
				this, 7));
		final EffectManager clip = effectManager(player);
		// Every new session starts with the effect muted.
		clip.setEffectVolume(0.0f);
	}

	@Override
	public final void loadEffect(String path) {
		final EffectPlayer player = this.player;
		effectManager(player).load(path);
	}

	@Override
	public final void loadEffectAsync(String path, final EffectActivationListener listener) {
		final EffectPlayer player = this.player;
		final DispatchingListener previousListener = activationListener;
		// The old wrapper is unregistered before any new one is added; when listener is null,
		// nothing replaces it and the field keeps the already removed wrapper.
		if (previousListener != null) effectManager(player).removeEffectActivatedListener(previousListener);
		final Effect val;
		if (listener != null) {
			activationListener = new DispatchingListener(listener, 1);
			effectManager(player).addEffectActivatedListener(activationListener);
		}
		val = effectManager(player).loadAsync(path);
		// The blur script runs on the Effect that loadAsync returns, straight after the load
		// starts; a null result skips it.
		if (blurEnabled && val != null) {
			val.evalJs("enableBlur()", null);
		}
	}

	@Override
	public final void unloadEffectAsync() {
		final EffectPlayer record = this.player;
		final EffectManager clip = effectManager(record);
		// Unlike unloadEffect, this leaves the activation listener registered.
		clip.loadAsync("");
	}

	@Override
	public final void unloadEffect() {
		final EffectPlayer player = this.player;
		final DispatchingListener listener = activationListener;
		if (listener != null) effectManager(player).removeEffectActivatedListener(listener);
		final EffectManager clip = effectManager(player);
		clip.load("");
	}

	@Override
	public final com.fenriro.sdk.core.effects.ArEffectInfo parseEffectInfo(String path) {
		// The two flags come from the SDK's metadata, while the recording duration is read
		// separately as JSON from the effect's config file.
		final EffectInfo effectInfo = EffectManager.getEffectInfo(path);
		final boolean usesBg = effectInfo.getUsesBgSeparation();
		final boolean usesTouches = effectInfo.getUsesTouches();
		final Uri rawUri = Uri.parse(path);
		final String effectDir = MediaSupport.configUri(rawUri);
		final String configContent = MediaSupport.readFileText(effectDir);
		// Stays 0 when the config text is null or recordDuration is missing or not a number; a
		// value of 15 seconds becomes 15000 ms.
		long recordDurationMillis = 0L;
		if (configContent != null) {
			try {
				final JSONObject effectConfig = new JSONObject(configContent);
				recordDurationMillis = TimeUnit.SECONDS.toMillis(effectConfig.getLong("recordDuration"));
			} catch (JSONException e) {
				Log.w("EffectConfigParser", "Cannot extract recording duration!", null);
			}
		}
		// The fourth flag is always passed as false here.
		return new com.fenriro.sdk.core.effects.ArEffectInfo(path, usesBg, usesTouches, false, recordDurationMillis);
	}

	@Override
	public final void setEffectSize(int newWidth, int newHeight) {
		final EffectPlayer player = this.player;
		final EffectManager clip = effectManager(player);
		clip.setEffectSize(newWidth, newHeight);
	}

	@Override
	public final void evalJs(String params) {
		// This and the JavaScript calls below target only the active effect and are skipped when
		// none is loaded.
		final Effect current = effectManager(player).current();
		if (current != null) {
			current.evalJs(params, null);
		}
	}

	@Override
	public final void setAll(float level) {
		final Effect current = effectManager(player).current();
		if (current != null) {
			// The float is appended with Java's default formatting, so a level of 0.5 sends
			// setAll(0.5).
			current.evalJs("setAll(" + level + ")", null);
		}
	}

	@Override
	public final void setBackgroundClearColor(String backgroundId) {
		final Effect current = effectManager(player).current();
		if (current != null) {
			current.callJsMethod("Background.clearColor", backgroundId);
		}
	}

	@Override
	public final void enableBlur() {
		blurEnabled = true;
	}

	@Override
	public final void setTextOnMask(TextOnMaskInfo textOnMaskInfo) {
		try {
			final Effect current = effectManager(player).current();
			if (current != null) {
				final JSONObject jsonMessage = new JSONObject();
				// The colour's components scaled to 0..1, sent fully opaque.
				final float[] rgb = {Color.red(textOnMaskInfo.getColor()) / 255.0f,
						Color.green(textOnMaskInfo.getColor()) / 255.0f, Color.blue(textOnMaskInfo.getColor()) / 255.0f};
				jsonMessage.put("area", textOnMaskInfo.getArea());
				jsonMessage.put("text", textOnMaskInfo.getText());
				jsonMessage.put("R", Float.valueOf(rgb[0]));
				jsonMessage.put("G", Float.valueOf(rgb[1]));
				jsonMessage.put("B", Float.valueOf(rgb[2]));
				// For colour 0xFF008000 the message carries R 0, G 128/255 (about 0.502) and B 0.
				jsonMessage.put("A", 1.0);
				final String messageString = jsonMessage.toString();
				current.callJsMethod("setTextOnMask", messageString);
			}
		} catch (JSONException e) {
			// JSONException is checked, so sneakyThrow lets it reach the caller unwrapped without
			// this method declaring it.
			throw sneakyThrow(e);
		}
	}

	@Override
	public final void surfaceCreated(int width, int height) {
		player.surfaceCreated(width, height);
	}

	@Override
	public final void surfaceChanged(int width, int height) {
		player.surfaceChanged(width, height);
	}

	@Override
	public final void surfaceDestroyed() {
		player.surfaceDestroyed();
	}

	@Override
	public final void destroy() {
		Recycler.recycle(player);
	}

	@Override
	public final void pushFrame(FullImageDataParams fullImageData) {
		// toFullImageData returns null after reporting when the capture type is null or unknown,
		// and that null goes straight to the player.
		player.pushFrame(FullImageDataConverter.toFullImageData(fullImageData));
	}

	@Override
	public final void pushFrameWithNumber(FullImageDataParams fullImageData, long timestamp) {
		player.pushFrameWithNumber(FullImageDataConverter.toFullImageData(fullImageData), timestamp);
	}

	@Override
	public final long draw() {
		return player.draw();
	}

	@Override
	public final void setUseExtCamTex(boolean useExtCamTex) {
		player.setUseExtCamTex(useExtCamTex);
	}

	@Override
	public final void setExternalCameraTexture(int tex, int texWidth, int texHeight) {
		player.setExternalCameraTexture(tex, texWidth, texHeight);
	}

	@Override
	public final void captureBlit(int width, int height) {
		player.captureBlit(width, height);
	}

	@Override
	public final void setSynchronousMode() {
		final RenderConsistency record = RenderConsistency.SYNCHRONOUS;
		final EffectPlayer clip = player;
		final ConsistencyMode clip2 = ConsistencyMode.SYNCHRONOUS;
		// Replaces the SYNCHRONOUS_WHEN_EFFECT_LOADED mode that EffectPlayerFactory.getSession
		// sets.
		clip.setRenderConsistencyMode(clip2);
	}

	@Override
	public final void playbackPlay() {
		player.playbackPlay();
	}

	@Override
	public final void playbackPause() {
		player.playbackPause();
	}

	@Override
	public final void playbackStop() {
		player.playbackStop();
	}

	@Override
	public final View.OnTouchListener getOnTouchListener() {
		// The cast assumes the thunk yields a View.OnTouchListener; later calls return the same
		// instance.
		return (View.OnTouchListener) touchListener.getValue();
	}

	@Override
	public final EffectPlayer getEffectPlayer() {
		return player;
	}

	// Rethrows a checked exception as is, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
