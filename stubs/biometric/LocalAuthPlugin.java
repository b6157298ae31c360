/*
 * Both channel calls depend on the activity held from onAttachedToActivity until
 * onDetachedFromActivity. Without one, isDeviceSupported answers the no_activity error, and
 * authenticate answers no_fragment_activity unless the activity is a FragmentActivity. Support
 * means weak biometrics can authenticate, and a missing cancelButton argument falls back to
 * "Cancel". Only success and error are handled, so a rejected attempt sends no answer.
 */
package biometric;

import android.app.Activity;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import gm.MethodCall;
import gm.MethodCallHandler;
import gm.MethodChannel;
import gm.MethodResult;
import player.core.DispatchTask;
import plugin.ActivityAware;
import plugin.EngineBinding;
import plugin.EnginePlugin;

/**
 * Stand-in for the Flutter local-auth plugin (not served): on its channel, "isDeviceSupported" answers whether the
 * device can authenticate (androidx.biometric's BiometricManager), and "authenticate" shows androidx.biometric's
 * prompt over the host's activity with the request's settings (its localized reason and cancel button), through the
 * plugin's prompt task (player.core.DispatchTask kind 10), and answers true once authenticated, or the prompt's error
 * (its code and message).
 */
public final class LocalAuthPlugin implements EnginePlugin, ActivityAware, MethodCallHandler {
    private MethodChannel channel;
    private Activity activity;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        channel = new MethodChannel(binding.messenger, "plugins.flutter.io/local_auth_android");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "isDeviceSupported":
                if (activity == null) {
                    result.error("no_activity", "local_auth plugin requires a foreground activity", null);
                    return;
                }
                result.success(BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                        == BiometricManager.BIOMETRIC_SUCCESS);
                return;
            case "authenticate":
                if (!(activity instanceof FragmentActivity)) {
                    result.error("no_fragment_activity", "local_auth plugin requires activity to be a FragmentActivity.", null);
                    return;
                }
                FragmentActivity host = (FragmentActivity) activity;
                String cancel = call.argument("cancelButton");
                BiometricRequest request = new BiometricRequest();
                request.promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(call.<String>argument("localizedReason"))
                        .setNegativeButtonText(cancel != null ? cancel : "Cancel")
                        .build();
                BiometricPrompt prompt = new BiometricPrompt(host, ContextCompat.getMainExecutor(host),
                        new BiometricPrompt.AuthenticationCallback() {
                            @Override
                            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResult) {
                                result.success(true);
                            }

                            @Override
                            public void onAuthenticationError(int code, CharSequence message) {
                                result.error(String.valueOf(code), String.valueOf(message), null);
                            }
                        });
                host.runOnUiThread(new DispatchTask(10, request, prompt));
                return;
            default:
                result.notImplemented();
        }
    }
}
