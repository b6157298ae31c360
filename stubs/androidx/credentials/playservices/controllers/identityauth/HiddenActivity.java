package androidx.credentials.playservices.controllers.identityauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

import hidden.HiddenActivityExtras;

/**
 * Stand-in for the credential library's hidden activity over Play services' sign-in (not served), written from what
 * its starters pass (androidx.lifecycle.SwitchedCallback kinds 16 and 17, "BEGIN_SIGN_IN" and "SIGN_IN_INTENT"): it runs the
 * sign-in flow's pending intent (EXTRA_FLOW_PENDING_INTENT) for a result, and hands that result (its code, request
 * code and data) to the controller's result receiver; a flow that can't start is handed back as failed at once.
 */
public final class HiddenActivity extends Activity {
    private static final int REQUEST_CODE = 1;
    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        receiver = intent.getParcelableExtra(HiddenActivityExtras.RESULT_RECEIVER);
        PendingIntent flow = intent.getParcelableExtra("EXTRA_FLOW_PENDING_INTENT");
        if (receiver == null || flow == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            try {
                startIntentSenderForResult(flow.getIntentSender(), REQUEST_CODE, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                send(RESULT_CANCELED, null, intent.getStringExtra(HiddenActivityExtras.TYPE) + ": " + e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        send(resultCode, data, null);
    }

    private void send(int resultCode, Intent data, String failure) {
        Bundle result = new Bundle();
        result.putInt("ACTIVITY_REQUEST_CODE", REQUEST_CODE);
        result.putParcelable("RESULT_DATA", data);
        result.putString("FAILURE_RESPONSE", failure);
        receiver.send(resultCode, result);
        finish();
    }
}
