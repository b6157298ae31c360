package gm;

import java.util.Arrays;
import java.util.List;

import messaging.BinaryMessenger;
import unnamed.BaseMessageCodec;

/**
 * Stand-in for the Flutter engine's method channel: calls travel as [method, arguments] through
 * the standard codec stand-in; an answer is [result] on success, [code, message, details] on
 * error, and null when the method is not implemented.
 */
public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final BaseMessageCodec codec = new BaseMessageCodec(0);

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    // A null handler unregisters the channel.
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) codec.decodeMessage(message);
            handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new MethodResult() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeMessage(Arrays.asList(result)));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(codec.encodeMessage(Arrays.asList(errorCode, errorMessage, errorDetails)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        messenger.send(name, codec.encodeMessage(Arrays.asList(method, arguments)), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            List<?> answer = (List<?>) codec.decodeMessage(reply);
            if (answer.size() == 1) {
                callback.success(answer.get(0));
            } else {
                callback.error((String) answer.get(0), (String) answer.get(1), answer.get(2));
            }
        });
    }
}
