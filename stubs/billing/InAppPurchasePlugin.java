package billing;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.internal.play_billing.c3_2;
import com.google.android.gms.internal.play_billing.l3_2;

import app.core2.ActionDispatcher;
import gm.MethodCall;
import gm.MethodCallHandler;
import gm.MethodChannel;
import gm.MethodResult;
import plugin.EngineBinding;
import plugin.EnginePlugin;

/**
 * Stand-in for the Flutter in-app purchase plugin over Play Billing (neither is served): its billing client keeps
 * Play Billing's event logger (app.core2.ActionDispatcher kind 6, made with the client). No billing service runs
 * here, so it answers unpaid (BillingHelper): "BillingClient#isReady()" false, and "BillingClient#startConnection"
 * the service's absence (response code 3, BILLING_UNAVAILABLE), which the logger logs as a failed connection.
 */
public final class InAppPurchasePlugin implements EnginePlugin, MethodCallHandler {
    private static final int OK = 0, BILLING_UNAVAILABLE = 3;
    private MethodChannel channel;
    public ActionDispatcher logger;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        logger = new ActionDispatcher(binding.applicationContext, new l3_2());
        channel = new MethodChannel(binding.messenger, "plugins.flutter.io/in_app_purchase");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        boolean enabled = BillingHelper.state().isEnabled;
        switch (call.method) {
            case "BillingClient#isReady()":
                result.success(enabled);
                return;
            case "BillingClient#startConnection":
                int code = enabled ? OK : BILLING_UNAVAILABLE;
                if (code != OK) {
                    logger.logFailureWithCode(new c3_2(), code);
                }
                Map<String, Object> answer = new HashMap<>();
                answer.put("responseCode", code);
                answer.put("debugMessage", enabled ? "" : "Billing service unavailable on device.");
                result.success(answer);
                return;
            default:
                result.notImplemented();
        }
    }
}
