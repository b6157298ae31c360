/*
 * Creates effect players sized for the camera output and wraps each one in an EffectPlayerSession.
 * Construction loads the native library and initializes the given SDK manager before any player is
 * made. getSession builds one session on its first call and returns that same instance until
 * release clears it. createOfflineSession builds a new, uncached session at an explicit size on
 * every call.
 */
package app.effects;

import android.util.Size;

import app.effects7.AspectRatioProvider;
import app.effects7.AspectRatioProvider2;
import app.firebase.ModelHandler;
import app.media.MediaSupport;
import app.parcel.base.ClipFactory;

import com.fenriro.sdk.effect_player.ConsistencyMode;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;

import app.video.VideoResolution;
import camera.DeviceInfo;
import config.EffectConfig;
import camera.EffectPlayerFactoryContract;
import app.components.Initializable;

public final class EffectPlayerFactory implements EffectPlayerFactoryContract {
    public final EffectConfig config;
    public final int maxFaces;
    /**
     * Null until the first getSession call and again after release; release only drops this
     * reference and does not destroy the player.
     */
    public EffectPlayerSession session;
    public final ClipFactory source;
    public final AspectRatioProvider aspectRatioProvider;

    public EffectPlayerFactory(ClipFactory cameraFactory, EffectConfig effectConfig, AspectRatioProvider aspectRatioProvider, int maxFaces, Initializable fenriroSdkManager) {
        this.source = cameraFactory;
        this.config = effectConfig;
        this.aspectRatioProvider = aspectRatioProvider;
        this.maxFaces = maxFaces;
        // Runs in the constructor, so the library is loaded and the manager initialized before
        // either factory method can create a player.
        System.loadLibrary("native-core-sdk");
        fenriroSdkManager.initialize();
    }

    @Override
    public final void release() {
        this.session = null;
    }

    @Override
    public final DeviceInfo getSession() {
        EffectPlayerSession effectPlayerSession = this.session;
        if (effectPlayerSession != null) {
            return effectPlayerSession;
        }
        VideoResolution config = this.config.resolution;
        // The player size combines the configured resolution with the provider's aspect ratio; the
        // provider must be an AspectRatioProvider2, or this cast throws ClassCastException.
        Size size = this.source.resolveSize(config, ((AspectRatioProvider2) this.aspectRatioProvider).createAspectRatio());
        EffectPlayer create = EffectPlayer.create(EffectPlayerConfiguration.create(size.getWidth(), size.getHeight()));
        if (create != null) {
            create.setMaxFaces(this.maxFaces);
            // Only the cached session gets the face limit and this mode; the session's
            // setSynchronousMode can replace the mode later.
            create.setRenderConsistencyMode(ConsistencyMode.SYNCHRONOUS_WHEN_EFFECT_LOADED);
            EffectPlayerSession effectPlayerSession2 = new EffectPlayerSession(create, new MediaSupport(19));
            this.session = effectPlayerSession2;
            return effectPlayerSession2;
        }
        ModelHandler.throwIllegalState("Instance must be initialized!");
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final DeviceInfo createOfflineSession(Size outputVideoDimens) {
        // Each call yields an independent player that is not kept here, and it gets no face limit
        // or consistency mode.
        EffectPlayer create = EffectPlayer.create(EffectPlayerConfiguration.create(outputVideoDimens.getWidth(), outputVideoDimens.getHeight()));
        if (create != null) {
            return new EffectPlayerSession(create, new MediaSupport(19));
        }
        ModelHandler.throwIllegalState("EffectPlayer for offline video must be initialized!");
        return null;
    }
}
