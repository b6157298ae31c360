package effects;

import android.util.Size;

import app.effects.EffectPlayerSession;
import app.effects7.AspectRatioProvider;
import app.firebase.ModelHandler;
import app.media.MediaSupport;
import app.parcel.base.ClipFactory;

import com.fenriro.sdk.effect_player.ConsistencyMode;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;

import camera.DeviceInfo;
import camera.EffectPlayerFactoryContract;
import config.EffectConfig;

/**
 * The effect player factory used when the licence lacks face AR (or the device's effects level has no masks):
 * sessions sized as app.effects.EffectPlayerFactory sizes them, but without the licence's face count or the
 * player options, and face AR reported unavailable. The live session is cached until release; offline
 * sessions are built new on every call.
 */
public final class SimpleEffectPlayerFactory implements EffectPlayerFactoryContract {
    public final ClipFactory source;
    public final EffectConfig config;
    public final AspectRatioProvider aspectRatioProvider;
    public EffectPlayerSession session;

    public SimpleEffectPlayerFactory(ClipFactory source, EffectConfig config, AspectRatioProvider aspectRatioProvider) {
        this.source = source;
        this.config = config;
        this.aspectRatioProvider = aspectRatioProvider;
    }

    @Override
    public void release() {
        this.session = null;
    }

    @Override
    public DeviceInfo getSession() {
        if (this.session != null) {
            return this.session;
        }
        Size size = this.source.resolveSize(this.config.resolution, this.aspectRatioProvider.createAspectRatio());
        EffectPlayer player = EffectPlayer.create(EffectPlayerConfiguration.create(size.getWidth(), size.getHeight()));
        if (player == null) {
            ModelHandler.throwIllegalState("Instance must be initialized!");
            return null;
        }
        player.setRenderConsistencyMode(ConsistencyMode.SYNCHRONOUS_WHEN_EFFECT_LOADED);
        this.session = new EffectPlayerSession(player, new MediaSupport(19));
        return this.session;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public DeviceInfo createOfflineSession(Size outputVideoDimens) {
        EffectPlayer player = EffectPlayer.create(EffectPlayerConfiguration.create(outputVideoDimens.getWidth(), outputVideoDimens.getHeight()));
        if (player == null) {
            ModelHandler.throwIllegalState("EffectPlayer for offline video must be initialized!");
            return null;
        }
        return new EffectPlayerSession(player, new MediaSupport(19));
    }
}
