package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Egame analytics agent, which is not rebuilt here: it logs each call.
 */
public class EgameAgent {
    public static void onPause(Context context) {
        Log.d("EgameAgent", "onPause");
    }

    public static void onResume(Context context) {
        Log.d("EgameAgent", "onResume");
    }
}
