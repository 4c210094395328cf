package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics helper, which is not rebuilt here. loadLibrary would load the game's
 * native library, which is not part of this code, so it loads nothing.
 */
public class MobClickCppHelper {
    public static void loadLibrary() {
        Log.d("MobClickCppHelper", "loadLibrary");
    }

    public static void init(Context context) {
        Log.d("MobClickCppHelper", "init");
    }
}
