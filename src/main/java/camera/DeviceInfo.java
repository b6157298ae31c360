package camera;

import android.view.View;

import app.player.EffectActivationListener;

import com.fenriro.sdk.core.effects.ArEffectInfo;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.effect_player.EffectPlayer;

import input.TextOnMaskInfo;

/**
 * A session of the effect player: loads effects, takes camera or decoder frames, draws them with
 * the effect applied, and forwards touches and script calls to the effect.
 */
public interface DeviceInfo {
    void loadEffect(String path);

    void loadEffectAsync(String path, EffectActivationListener listener);

    void unloadEffectAsync();

    void unloadEffect();

    ArEffectInfo parseEffectInfo(String path);

    void setEffectSize(int width, int height);

    void evalJs(String script);

    void setAll(float level);

    void setBackgroundClearColor(String backgroundId);

    void enableBlur();

    void setTextOnMask(TextOnMaskInfo textOnMaskInfo);

    void surfaceCreated(int width, int height);

    void surfaceChanged(int width, int height);

    void surfaceDestroyed();

    void destroy();

    void pushFrame(FullImageDataParams frame);

    void pushFrameWithNumber(FullImageDataParams frame, long frameNumber);

    long draw();

    void setUseExtCamTex(boolean useExtCamTex);

    void setExternalCameraTexture(int texture, int width, int height);

    void captureBlit(int width, int height);

    void setSynchronousMode();

    void playbackPlay();

    void playbackPause();

    void playbackStop();

    View.OnTouchListener getOnTouchListener();

    /** The effect player that this session drives (the AR effect handler registers its frame listener on it). */
    EffectPlayer getEffectPlayer();
}
