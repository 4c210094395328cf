/*
 * Plays the native side against the pay facade of a freshly started activity, with the billing
 * SDKs answering unpaid by default. Across the pay tests, pay returns 1 for paid and 2 for unpaid.
 * succeedNextForTest and answerNextForTest arm only the next request, so each is set right before
 * the call it is meant for. Log tags show which SDK calls were made.
 */
package net.dranonex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import java.util.TreeMap;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GameActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The test plays the game's native half: it calls the facade that GameActivity hands on. */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
    ActivityController<GameActivity> controller;
    GamePay facade;

    @Before
    public void start() throws Exception {
        controller = GameActivityTest.start();
        facade = (GamePay) GameActivity.payInstance;
    }

    /**
     * Matches a substring in any entry under the tag, including entries from earlier steps of the
     * same test.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void carrierFromSubscriberId() throws Exception {
        // The first five digits of the subscriber ID pick the expected code: 46000, 46002 and
        // 46007 give 1, 46001 gives 2, 46003 gives 3, while 46020 or a null ID gives -1.
        String[][] cases = {{"460001234567890", "1"}, {"460021234567890", "1"}, {"460071234567890", "1"},
                {"460011234567890", "2"}, {"460031234567890", "3"}, {"460201234567890", "-1"}, {null, "-1"}};
        Context app = RuntimeEnvironment.getApplication();
        for (String[] c : cases) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(c[0]);
            // typeIMSI is static and is read after each new start, so every activity creation must
            // read the subscriber ID again rather than keep the first case's value.
            GameActivityTest.start();
            assertEquals(c[0], Byte.parseByte(c[1]), GamePay.typeIMSI);
        }
    }

    @Test
    public void pauseAndResumeReachEgameAgent() {
        // setup() already resumed the activity once, so without the clear an earlier onResume
        // entry could satisfy the second check.
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("EgameAgent", "onPause"));
        controller.resume();
        assertTrue(logged("EgameAgent", "onResume"));
    }

    @Test
    public void keyValuesSetBeforeTheDelegateAreSeenAfter() {
        // A facade with no delegate yet: the key set now must reach the delegate onActivityCreate
        // creates, and afterwards both must share one map, so a later set on the facade is seen by
        // the delegate.
        GamePay early = new GamePay();
        early.setKeyValue("a", "1");
        early.onActivityCreate();
        assertEquals("1", early.getKeyValue("a"));
        early.setKeyValue("b", "2");
        assertEquals("2", early.instance.keyValue.get("b"));
        assertSame(early.keyValue, early.instance.keyValue);
    }

    @Test
    public void payThroughEgame() {
        facade.setKeyValue("gem.firstname", "gemAlias");
        // Unarmed, EgamePay answers unpaid, giving 2; once armed, the same request with the alias
        // from gem.firstname is paid, giving 1.
        assertEquals(2, facade.pay("gem"));
        EgamePay.succeedNextForTest();
        assertEquals(1, facade.pay("gem"));
        assertTrue(logged("EgamePay", "toolsAlias=gemAlias"));
        assertTrue(logged("EgamePay", "priority=sms"));
        // coin has no firstname key, so no toolsAlias is sent and EgamePay refuses it; the refusal
        // also consumes the arming, so the result is still 2.
        EgamePay.succeedNextForTest();
        assertEquals(2, facade.pay("coin"));
    }

    @Test
    public void purchaseDialog() {
        GamePayIGame igame = (GamePayIGame) facade.instance;
        facade.setKeyValue("gem.firstname", "gemAlias");
        facade.setKeyValue("gem.payInfo", "2");
        facade.setKeyValue("gem.lastname", "Gem");
        facade.pay("gem");
        // Cleared by hand before the processing call; the cancel click below must set it true
        // again.
        igame.callReturn = false;
        igame.backgroundThreadProcessing();
        // Runs what the processing posted to the main thread, where the dialog is shown;
        // Robolectric's paused main looper runs nothing until idled.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Built from gem.payInfo 2 and gem.lastname Gem: "spend 2 yuan to buy Gem?".
        assertEquals("是否花费2元购买Gem", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(igame.callReturn);
        assertEquals(2, igame.mCurPayResult);

        igame.backgroundThreadProcessing();
        shadowOf(Looper.getMainLooper()).idle();
        // Armed before the confirm click, since that click starts the EgamePay request which must
        // come back paid.
        EgamePay.succeedNextForTest();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, igame.mCurPayResult);
    }

    @Test
    public void callJavaRunsTheRegisteredHandler() {
        // A one-element array lets the lambda store the map it receives.
        TreeMap<String, String>[] got = new TreeMap[1];
        facade.callDict.put("share", param -> {
            got[0] = param;
            return 7;
        });
        // Entries split on ";" and kept only as key:value; "c", "d:" and "e:1:2" are dropped, the
        // later a:3 replaces a:1, and the TreeMap sorts keys, leaving {a=3, b=2}.
        assertEquals(7, facade.callJava("share", "a:1;b:2;c;d:;e:1:2;a:3"));
        assertEquals("{a=3, b=2}", got[0].toString());
        // A null string still calls the handler, with an empty map rather than null.
        assertEquals(7, facade.callJava("share", null));
        assertTrue(got[0].isEmpty());
        // A name with no handler gives 0.
        assertEquals(0, facade.callJava("missing", "a:1"));
    }

    @Test
    public void exitAndMoreGames() {
        assertEquals(0, facade.exitCheck());
        assertEquals(0, facade.needMoreApp());
        facade.moreApp();
        facade.init();
        assertTrue(logged("GamePay", "moreApp"));
        assertTrue(logged("GamePay", "init"));
    }

    @Test
    public void payThroughGameInterface() {
        // Switches the facade to the GameInterface delegate; its onActivityCreate stores
        // isMusicEnabled, always true in GameInterface as built here, as the string "true".
        facade.setInstance(new GamePayGBox());
        facade.instance.onActivityCreate();
        assertEquals("true", facade.getKeyValue("pay.MusicEnabled"));
        // The expected log shows only the last three digits, 001, of this code passed as the
        // billing index.
        facade.setKeyValue("gem.code", "30000812345001");
        facade.setKeyValue("gem.repeat", "true");
        GameInterface.answerNextForTest(1, "0");
        // Code 1 with "0" is paid; code 1 with "10" and code 2 are unpaid, and the unarmed call
        // falls back to code 3, also unpaid.
        assertEquals(1, facade.pay("gem"));
        assertTrue(logged("GameInterface", "doBilling 001 repeated=true"));
        GameInterface.answerNextForTest(1, "10");
        assertEquals(2, facade.pay("gem"));
        GameInterface.answerNextForTest(2, null);
        assertEquals(2, facade.pay("gem"));
        assertEquals(2, facade.pay("gem"));
        // The answer comes on the SDK's thread; one read slowly must still end pay as paid.
        GameInterface.answerNextForTest(1, new Object() {
            @Override
            public String toString() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, and "0" is still returned so the answer
                    // reads as paid.
                    Thread.currentThread().interrupt();
                }
                return "0";
            }
        });
        assertEquals(1, facade.pay("gem"));
    }
}
