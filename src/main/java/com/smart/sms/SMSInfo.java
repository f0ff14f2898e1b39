/*
 * Bridges native game code and the billing SDK through static entry points. sendMessage and
 * showDialog post messages to the activity's handlers, so their work runs on those handlers'
 * thread. PayHandler then calls payMessage, which maps a pay id to a billing code and starts
 * billing. The outcome is reported to native onSendMessageResult, using the pay id kept in
 * smsPayID.
 */
package com.smart.sms;

import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.raldanex.Corpse.Android_Corpse;

public class SMSInfo {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SMSInfo instance;
	 public static int smsPayID;
	 private static String strCode;
	
	private SMSInfo() {
		
	}
	 public static SMSInfo getInstance() {
	        if (instance == null) {
	            instance = new SMSInfo();
	        }
	        return instance;
	    }
	 public static void sendMessage(int id){
		 Message m = new Message();  
		 m.what = id;
		 Android_Corpse.handler.sendMessage(m);
	 }
	public static int getOperators() {
		// Always reports 0.
		return 0;
	}
	public static int isMusicEnabled(){
		// Converts the SDK's boolean to 1 or 0 for the native caller.
		if(GameInterface.isMusicEnabled()){
			return 1;
		}
		else{
			return 0;
		}
	}
	public static void getMoreGame(){
		GameInterface.viewMoreGames(Android_Corpse.context);
	}
	public static void getGoodComment(){
	}
	public static void showDialog(int payId, int diamond) {
		Message m = new Message();
		// What 1 selects the dialog case in myHandler; arg1 carries payId, but the dialog reads
		// only arg2.
		m.what = 1;
		m.arg1 = payId;
		m.arg2 = diamond;
    	Android_Corpse.myHandler.sendMessage(m);
    }
    public static void closeDialog(int index) {
    	Android_Corpse.myHandler.sendEmptyMessage(2);
    }
	public void payMessage(int payID){
        // The asynchronous billing callback reads this static field rather than the parameter.
        smsPayID = payID;
		// Ids 1 through 11 map to fixed codes; any other id leaves strCode at its previous value,
		// which is null if no mapping has run yet.
		switch (payID) {
		case 1:
			strCode = "011";
			break;
		case 2:
			strCode = "005";
			break;
		case 3:
			strCode = "006";
			break;
		case 4:
			strCode = "007";
			break;
		case 5:
			strCode = "008";
			break;
		case 6:
			strCode = "009";
			break;
		case 7:
			strCode = "010";
			break;
		case 8:
			strCode = "003";
			break;
		case 9:
			strCode = "004";
			break;
		case 10:
			strCode = "001";
			break;
		case 11:
			strCode = "002";
			break;
		default:
			break;
		}
		// For example, payID 8 sets strCode to "003", and a successful result later reaches native
		// code as onSendMessageResult(8, 0).
		GameInterface.doBilling(Android_Corpse.context, true, true, strCode, null, new GameInterface.IPayCallback(){  

			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				// 1: success, 2: failure; anything else is reported as failure too
				switch (resultCode) {
		             case 1:
		            	 // The native side receives 0 for success and 1 for every other result.
		            	 onSendMessageResult(smsPayID, 0);
		                  break;
		             case 2:
		            	 onSendMessageResult(smsPayID, 1);
		                  break;
		             default:  
		            	 onSendMessageResult(smsPayID, 1);
		                 break;
		            }
			}  
      
    });
		}
	
	public static native void enterShop();
	public static native void onSendMessageResult(int id, int attach);
}
