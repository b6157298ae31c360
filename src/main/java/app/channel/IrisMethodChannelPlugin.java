package app.channel;

import cm.b_2;

import fm.h_2;

import gm.n_2;
import gm.o_2;
import gm.p_2;
import gm.q_2;

public class IrisMethodChannelPlugin implements b_2, o_2 {

    public q_2 channel;
    
    @Override
    public final void onAttachedToEngine(cm.a_2 binding) {
        channel = new q_2(binding.c, "iris_method_channel");
        // Registers this plugin as the channel's handler. Detaching passes null to undo it.
        channel.b(this);
    }

    @Override
    public final void onDetachedFromEngine(cm.a_2 binding) {
        channel.a("onDetachedFromEngine_fromPlatform", null, null);
        channel.b(null);
    }

    /**
     * Every incoming call gets the same reply, whatever its method name.
     */
    @Override
    public final void onMethodCall(n_2 call, p_2 result) {
        ((h_2) result).l();
    }
    
}
