/*
 * Drives the activity that Start.launch() brings up through SMSInfo's entry points, dialog buttons
 * and key events, then checks the window setup, the purchase and exit dialogs, the billing code
 * each id sends and the result reported back. During each test System.out goes into a buffer, so
 * whatever the game's native callbacks print can be compared as text. tearDown puts the stream
 * back and resets GameInterface.payResult to 2. Work posted to the main looper runs only when
 * idle() drains it, so every check on dialogs, logs or output comes after an idle.
 */
package com.raldanex.Corpse;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.smart.sms.SMSInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each job as the native game and the user reach it, on the app as Start launches it. */
@RunWith(RobolectricTestRunner.class)
public class Android_CorpseTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty buffer.
     */
    private final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
    /**
     * The real stream, kept so tearDown can restore it; otherwise later tests and the runner would
     * print into this test's buffer.
     */
    private final PrintStream out = System.out;
    private Android_Corpse activity;

    @Before
    public void setUp() throws Exception {
        // Going through Start uses the package's launch intent, so the activity is whatever the
        // manifest names, and the cast fails if that is not Android_Corpse.
        activity = (Android_Corpse) Start.launch();
        // Autoflush makes each println land in the buffer at once, and UTF-8 matches the decoding
        // in nativeOutput.
        System.setOut(new PrintStream(nativeOut, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(out);
        // payResult is static and shared by every test in the JVM, so a test's change must be
        // undone here; 2 is the value the field starts with.
        ReflectionHelpers.setStaticField(GameInterface.class, "payResult", 2);
    }

    /** Runs what the game's calls and the clicks left on the main thread. */
    private static void idle() {
        // Runnables posted to the main looper, including those a Handler receives, run here and
        // not when they are posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is left on the main thread, and gives what native code printed. */
    private String nativeOutput() throws Exception {
        idle();
        return nativeOut.toString("UTF-8");
    }

    private static void click(int button) {
        // Acts on the dialog shown last, so the dialog to click must be the latest one shown; idle
        // then runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void startShowsTheStencilGlViewWithTheScreenKeptOn() {
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, Android_Corpse.context);
        assertTrue(Android_Corpse.handler instanceof Android_Corpse.PayHandler);
        // Child 0 of the content frame is the view that Cocos2dxActivity.onCreate passed to
        // setContentView.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        // mEGLConfigChooser is GLSurfaceView's private field; its sizes show the view asked for a
        // 16-bit depth and an 8-bit stencil buffer.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        assertEquals(16, (int) ReflectionHelpers.getField(chooser, "mDepthSize"));
        assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
    }

    @Test
    public void buyingInThePurchaseConfirmationEntersTheShop() throws Exception {
        // The 60 passed here shows up in the dialog text, which is checked word for word.
        SMSInfo.showDialog(3, 60);
        idle();
        assertEquals("您要花费60钻石购买该角色吗?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(BUTTON_POSITIVE);
        // An exact match, newline included, shows that enterShop ran once and nothing else
        // printed.
        assertEquals("native enterShop\n", nativeOutput());
    }

    @Test
    public void closeDialogChangesNothingAndCancelOnlyCloses() throws Exception {
        SMSInfo.showDialog(3, 60);
        // closeDialog(0) is queued after the dialog is shown, yet the dialog is still up after the
        // idle, so this call leaves it open.
        SMSInfo.closeDialog(0);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Empty output shows that neither closeDialog nor Cancel reached native code.
        assertEquals("", nativeOutput());
    }

    @Test
    public void smsPayBillsTheIdsCodeAndReportsUnpaid() throws Exception {
        SMSInfo.sendMessage(1);
        // With payResult left at 2, id 1 reports result 1; the line reads id, then result.
        assertEquals("native onSendMessageResult 1 1\n", nativeOutput());
        // doBilling logs before it calls back, so the first GameInterface entry holds the billing
        // index.
        assertEquals("doBilling 011", ShadowLog.getLogsForTag("GameInterface").get(0).msg);
    }

    @Test
    public void eachIdBillsItsCodeAndAnotherIdKeepsThePrevious() throws Exception {
        for (int id = 1; id <= 12; id++) {
            SMSInfo.sendMessage(id);
        }
        idle();
        List<String> billed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameInterface")) {
            billed.add(item.msg.substring("doBilling ".length()));
        }
        // Ids 1 to 11 bill 011, 005 to 010, 003, 004, 001 and 002 in turn; id 12 has no code of
        // its own and bills 002 again, the code billed last.
        assertEquals(Arrays.asList("011", "005", "006", "007", "008", "009", "010", "003", "004",
                "001", "002", "002"), billed);
    }

    @Test
    public void paidReportsSuccessAndAnyOtherResultFailure() throws Exception {
        ReflectionHelpers.setStaticField(GameInterface.class, "payResult", 1);
        SMSInfo.sendMessage(4);
        // The idle runs id 4's billing while payResult is still 1; without it, both sends would
        // run after the change to 3.
        idle();
        ReflectionHelpers.setStaticField(GameInterface.class, "payResult", 3);
        SMSInfo.sendMessage(5);
        // payResult 1 gives result 0, while 3, like 2, gives 1.
        assertEquals("native onSendMessageResult 4 0\nnative onSendMessageResult 5 1\n",
                nativeOutput());
    }

    @Test
    public void backKeyConfirmFinishesAndExits() {
        // true means the back key was consumed and the exit confirmation was shown.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Every permission check passes except System.exit, which throws instead, so the confirm
        // path's exit is caught and does not end the test JVM; the empty checkPermission also lets
        // the reset in finally go through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(BUTTON_POSITIVE);
            fail("no exit");
        } catch (SecurityException e) {
            // The message carries the status, which proves the exit code was 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The exception stops everything after exit, so finish must have run before it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyCancelStaysAndOtherKeysGoToTheDefault() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        click(BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // Other keys fall through to the default handling, which returns false for A and shows no
        // new dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void musicSettingGivesOneWhenOnAndZeroWhenOff() {
        assertEquals(1, SMSInfo.isMusicEnabled());
        // Any value other than "true" turns music off; finally clears the property so the unset
        // default holds for the other tests.
        System.setProperty("cmgame.music", "false");
        try {
            assertEquals(0, SMSInfo.isMusicEnabled());
        } finally {
            System.clearProperty("cmgame.music");
        }
    }

    @Test
    public void moreGamesShowsTheMoreGamesPage() {
        SMSInfo.getMoreGame();
        assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operatorIsZero() {
        assertEquals(0, SMSInfo.getOperators());
    }
}
