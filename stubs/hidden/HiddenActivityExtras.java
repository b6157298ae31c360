package hidden;

import android.content.Intent;
import android.os.ResultReceiver;

/** Stand-in for the credential library's hidden-activity extras (not served): the result receiver and the flow's type that a sign-in controller hands its HiddenActivity. */
public final class HiddenActivityExtras {
    public static final String RESULT_RECEIVER = "RESULT_RECEIVER", TYPE = "TYPE";

    private HiddenActivityExtras() {
    }

    public static void put(ResultReceiver receiver, Intent intent, String type) {
        intent.putExtra(RESULT_RECEIVER, receiver);
        intent.putExtra(TYPE, type);
    }
}
