package cn.play.dserv;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Egame service checker, which is not rebuilt here: it logs its start.
 */
public class CheckTool {
    public static void init(Context context) {
        Log.d("CheckTool", "init");
    }
}
