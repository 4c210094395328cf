package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Mobile's GameInterface billing SDK, which is not rebuilt here. doBilling bills
 * nothing and answers unpaid, onResult(3, billingIndex, null), on its own thread as the SDK answers
 * after its screens. Only a test's own call to answerNextForTest sets what the next doBilling answers.
 */
public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    private static int nextCode = 3;
    private static Object nextObj = null;

    public static void initializeApp(Activity activity) {
        Log.d("GameInterface", "initializeApp");
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void answerNextForTest(int resultCode, Object obj) {
        nextCode = resultCode;
        nextObj = obj;
    }

    public static void doBilling(Context context, boolean useSdkUI, boolean repeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        Log.d("GameInterface", "doBilling " + billingIndex + " repeated=" + repeated);
        int code = nextCode;
        Object obj = nextObj;
        nextCode = 3;
        nextObj = null;
        new Thread(() -> callback.onResult(code, billingIndex, obj)).start();
    }
}
