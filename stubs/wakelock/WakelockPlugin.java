package wakelock;

import android.app.Activity;

import options.DecoderOptions;
import plugin.ActivityAware;
import plugin.EngineBinding;
import plugin.EnginePlugin;
import unnamed.AudioOutputSink;
import unnamed.WakelockPlusApiSetup;

/**
 * Stand-in for the wakelock_plus plugin (not served): the Flutter engine attaches it, and it sets up the generated
 * API's channels (WakelockPlusApiSetup) on the engine's messenger; it keeps the wake lock state that the generated
 * API handlers read and set, with the host's activity whose window the lock keeps on.
 */
public final class WakelockPlugin implements AudioOutputSink, EnginePlugin, ActivityAware {
    public final DecoderOptions options = new DecoderOptions();

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        WakelockPlusApiSetup.setUp(WakelockPlusApiSetup.instance, binding.messenger, this);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        WakelockPlusApiSetup.setUp(WakelockPlusApiSetup.instance, binding.messenger, null);
    }

    @Override
    public void onAttachedToActivity(Activity activity) {
        options.activity = activity;
    }

    @Override
    public void onDetachedFromActivity() {
        options.activity = null;
    }
}
