/*
 * Registers itself as the handler of a method channel named "iris_method_channel" on the engine's
 * messenger when attached, answers every incoming call as not implemented, and on detach sends the
 * other side one notice before unregistering.
 */
package app.channel;

import gm.MethodCall;
import gm.MethodCallHandler;
import gm.MethodChannel;
import gm.MethodResult;

import plugin.EngineBinding;
import plugin.EnginePlugin;

public class IrisMethodChannelPlugin implements EnginePlugin, MethodCallHandler {

    public MethodChannel channel;
    
    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        channel = new MethodChannel(binding.messenger, "iris_method_channel");
        channel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        // channel is set only by onAttachedToEngine, so a detach without a prior attach throws
        // NullPointerException here.
        channel.invokeMethod("onDetachedFromEngine_fromPlatform", null, null);
        channel.setMethodCallHandler(null);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        result.notImplemented();
    }
    
}
