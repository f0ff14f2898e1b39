/*
 * Hosts the Cocos2d-x game in an activity that loads the native "game" library and connects native
 * code to the billing SDK through two static handlers. onCreate publishes the activity as context
 * and installs a PayHandler as handler. SMSInfo posts purchase requests to that handler, and
 * PayHandler forwards them to SMSInfo.payMessage. myHandler shows a purchase confirmation dialog
 * whose buy button calls back into native code, and the back key opens the SDK's exit prompt.
 */
package com.raldanex.Corpse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.smart.sms.SMSInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Android_Corpse extends Cocos2dxActivity {

    /**
     * Null until onCreate assigns a PayHandler, so SMSInfo.sendMessage works only after the
     * activity has been created.
     */
    public static Handler handler = null;
    /**
     * Set in onCreate; used as the dialog owner and as the activity passed to SDK calls.
     */
    public static Android_Corpse context = null;
    /**
     * Built during class initialization, so it binds to the looper of the thread that loads the
     * class; only what 1 does anything, reading the diamond count from arg2.
     */
    public static Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                int diamond = msg.arg2;
                String strMsg = "您要花费" + diamond + "钻石购买该角色吗?";
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(strMsg)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                            // Buying only hands control to native enterShop; cancelling does
                            // nothing.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SMSInfo.enterShop();
                            }
                        })
                        .show();
                break;
            default:
                break;
            }
        }
    };
    
    static {
        // Runs once when the class is initialized, so the library is loaded before onCreate.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both statics are reassigned on each onCreate, so they refer to the most recently created
        // instance.
        handler = new PayHandler();
        context = this;
        
        GameInterface.initializeApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is reported as handled while the exit prompt is open; confirming finishes the
    	// activity and ends the process, and cancelling leaves the game running.
    	boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		GameInterface.exit(this,new GameInterface.GameExitCallback() {
    			public void onConfirmExit() {
    				Android_Corpse.this.finish();
    				System.exit(0);
    			}
    			public void onCancelExit() {
    			}
    		});
    	}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Android_Corpse should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    
    public static class PayHandler extends Handler{
    	@Override  
        public void handleMessage(Message msg) {  
    		// msg.what carries the pay id given to SMSInfo.sendMessage.
    		SMSInfo.getInstance().payMessage(msg.what);
        }  
    }
}
