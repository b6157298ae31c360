package plugin;

import android.app.Activity;
import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.BinaryMessenger;

/**
 * Stand-in for the Flutter engine (not served) as the host app holds it: its binary messenger hands each message
 * sent on a channel to the handler set for that channel, and the handler's answer back (none where no handler is
 * set); its plugin registry attaches each plugin added to it, and to the host's activity once it has one.
 */
public final class HostEngine {
    public final Context context;
    public final BinaryMessenger messenger = new Messenger();
    public final List<EnginePlugin> plugins = new ArrayList<>();
    private Activity activity;

    public HostEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void add(EnginePlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new EngineBinding(context, messenger));
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activity);
        }
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (EnginePlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activity);
            }
        }
    }

    private static final class Messenger implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            BinaryMessageHandler handler;
            synchronized (handlers) {
                handler = handlers.get(channel);
            }
            if (handler == null) {
                if (callback != null) {
                    callback.reply(null);
                }
                return;
            }
            handler.onMessage(message, reply -> {
                if (callback != null) {
                    callback.reply(reply);
                }
            });
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            synchronized (handlers) {
                if (handler == null) {
                    handlers.remove(channel);
                } else {
                    handlers.put(channel, handler);
                }
            }
        }
    }
}
