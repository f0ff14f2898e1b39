/*
 * Stand-in for the billing SDK's GameInterface, which no registry serves and which is not
 * rebuilt here: the called members only. doBilling always answers unpaid.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

public class GameInterface {

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    /** 2: failure. Nothing here changes it. */
    private static int payResult = 2;

    public static void initializeApp(Activity activity) {
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }

    /** The music setting: the system property cmgame.music, on when it is unset. */
    public static boolean isMusicEnabled() {
        return Boolean.parseBoolean(System.getProperty("cmgame.music", "true"));
    }

    public static void viewMoreGames(Context context) {
        Toast.makeText(context, "更多游戏", Toast.LENGTH_SHORT).show();
    }

    /**
     * This stub only logs the index and calls back at once with payResult, ignoring useSms,
     * isRepeated and cpParam; the SDK's doBilling runs its own payment flow first.
     */
    public static void doBilling(Context context, boolean useSms, boolean isRepeated,
            String billingIndex, String cpParam, IPayCallback callback) {
        Log.i("GameInterface", "doBilling " + billingIndex);
        callback.onResult(payResult, billingIndex, null);
    }
}
