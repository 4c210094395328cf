package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Egame billing SDK, which is not rebuilt here. It bills nothing and answers
 * unpaid: payFailed with an error code, the same for a request without a "toolsAlias". Only a
 * test's own call to succeedNextForTest makes the next request with a tools alias paid.
 */
public class EgamePay {
    /** The error code of an unpaid or refused request. */
    private static final int ERROR_UNPAID = -1;
    private static boolean succeedNext = false;

    public static void init(Context context) {
        Log.d("EgamePay", "init");
    }

    public static void succeedNextForTest() {
        succeedNext = true;
    }

    public static void pay(Activity activity, Map params, EgamePayListener listener) {
        Log.d("EgamePay", "pay " + params);
        boolean paid = succeedNext;
        succeedNext = false;
        Object alias = params.get("toolsAlias");
        if (alias == null || alias.toString().isEmpty()) {
            Log.d("EgamePay", "refused: no toolsAlias");
            listener.payFailed(params, ERROR_UNPAID);
        } else if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, ERROR_UNPAID);
        }
    }
}
