package signin;

import java.util.HashMap;
import java.util.Map;

import app.core2.ActionDispatcher;
import credentialerrors.NoCredentialException;
import gm.MethodCall;
import gm.MethodCallHandler;
import gm.MethodChannel;
import gm.MethodResult;
import plugin.EngineBinding;
import plugin.EnginePlugin;

/**
 * Stand-in for the sign-in plugin (not served): the Flutter engine attaches it; helper is its credential helper. On
 * its channel, "getCredential" asks the device's credential manager for a Google ID credential; the sign-in service
 * isn't served here, so the manager finds none (NoCredentialException), and the plugin's credential callback
 * (app.core2.ActionDispatcher, its sign-in role) answers the host with that failure: the error's kind and message.
 */
public final class SignInPlugin implements EnginePlugin, MethodCallHandler {
    public Object helper;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        channel = new MethodChannel(binding.messenger, "plugins.flutter.io/google_sign_in_android");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (!"getCredential".equals(call.method)) {
            result.notImplemented();
            return;
        }
        SignInCallback reply = answer -> {
            if (answer instanceof SignInSuccess) {
                SignedInUser user = ((SignInSuccess) answer).user;
                Map<String, Object> fields = new HashMap<>();
                fields.put("id", user.id);
                fields.put("idToken", user.idToken);
                fields.put("displayName", user.displayName);
                result.success(fields);
            } else {
                SignInFailure failure = (SignInFailure) answer;
                result.error(failure.type.name(), failure.message, failure.details);
            }
        };
        new ActionDispatcher(30, reply, this).onError(new NoCredentialException("No credentials available"));
    }
}
