/*
 * Builds the launcher activity under Robolectric and checks what its creation leaves behind: the
 * activity in GameActivity.self, a facade in payInstance whose delegate is a GamePayIGame, the GL
 * view as first content child, and start-up logs; GamePayTest reuses start().
 */
package net.dranonex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import net.dranonex.pay.GamePayIGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /** Starts the launcher activity that the manifest names, as Android does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<GameActivity> start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest names no launcher activity, and
        // the next line then throws; asSubclass throws ClassCastException if the launcher is not a
        // GameActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends GameActivity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(GameActivity.class);
        // setup() runs create, start, postCreate, resume and visible, so the controller returned
        // holds a resumed activity.
        return Robolectric.buildActivity((Class<GameActivity>) cls, launch).setup();
    }

    @Test
    public void startsTheGameWithTheEgameDelegate() throws Exception {
        ActivityController<GameActivity> controller = start();
        GameActivity activity = controller.get();
        assertSame(activity, GameActivity.self);
        net.dranonex.pay.GamePay facade = (net.dranonex.pay.GamePay) GameActivity.payInstance;
        assertTrue(facade.instance instanceof GamePayIGame);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(ShadowLog.getLogsForTag("GameActivity").stream().anyMatch(l -> l.msg.startsWith("sourceDir:/")));
        // EgamePay logs one line per init and at least one per pay, so exactly one entry means a
        // single init and no payment yet.
        assertEquals(1, ShadowLog.getLogsForTag("EgamePay").size());
        controller.pause().stop().destroy();
    }
}
