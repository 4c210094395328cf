/*
 * Pay delegate built on EgamePay. onActivityCreate initializes the SDKs, and pause and resume go
 * to EgameAgent. pay sends a request for the alias in "<point>.firstname", then blocks the calling
 * thread, polling callReturn every 100 ms. Listener callbacks store the result on the delegate
 * held through GameActivity.payInstance and end the wait. backgroundThreadProcessing posts a
 * confirmation dialog: its buy button repeats the request, and its cancel button ends the wait.
 */
package net.dranonex.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;

import com.umeng.mobclickcpp.MobClickCppHelper;

import java.util.HashMap;
import java.util.Map;

import net.dranonex.game.GameActivity;

public class GamePayIGame extends net.dranonex.game.GamePay{
	/**
	 * volatile so the waiting pay thread sees writes made by the listener or by the dialog's
	 * cancel button.
	 */
	volatile boolean callReturn=false;
	public ExitResult exitCheck=ExitResult.eExitNull;
	int mCurPayResult=PayResult.eResultNull.ordinal();
	String payPoint = "";
	public void init(){
		super.init();
	}
	public void onActivityCreate(){
		super.onActivityCreate();
		EgamePay.init(GameActivity.self);
        CheckTool.init(GameActivity.self);
		MobClickCppHelper.init(GameActivity.self);
	}
	public void onActivityPause(){
		super.onActivityPause();
		EgameAgent.onPause(GameActivity.self);
	}
	public void onActivityResume(){
		super.onActivityResume();
		EgameAgent.onResume(GameActivity.self);  
	}
	public int exitCheck(){
		return super.exitCheck();
	}
	public void moreApp(){
		super.moreApp();
	}
	public int needMoreApp(){
		super.needMoreApp();
		return 0;
	}
	public int pay(String index){
		super.pay(index);
		callReturn=false;
		// Preset to failed, so a dialog cancel, which only sets callReturn, makes pay return
		// eResultFailed.
		mCurPayResult=PayResult.eResultFailed.ordinal();
		payPoint = index;
		Log.d("net.dranonex.pay.GamePayIGame","begin to pay");
        payReal();
		
		while(callReturn==false){
			try{
				Log.d("GamePayIGame","pay.sleep");
				Thread.sleep(100);
			}catch(InterruptedException ex){
				Log.d("GamePayIGame","pay.sleepException");
				// An interrupt ends the wait and returns eResultNull (0).
				return PayResult.eResultNull.ordinal();
			}
		}
		Log.d("GamePayIGame","pay.return");
		return mCurPayResult;
	}
	  
	// Posts the purchase confirmation dialog through the handler
	public void backgroundThreadProcessing() {
		mHandler.post(doUpdateGUI);  
	} 
	private Runnable doUpdateGUI = new Runnable(){  	       
		public void run() { Dialog_Show();	
	}
	};
	/**
	 * The no-argument Handler binds to the main thread's looper, because the facade constructs
	 * this delegate inside GameActivity.onCreate. Posted runnables therefore run there, and any
	 * message sent to it shows an empty short toast.
	 */
	Handler mHandler = new Handler(){  
		@Override  
			public void handleMessage(Message msg) { 			
				 Toast.makeText(GameActivity.self,"",Toast.LENGTH_SHORT).show();		
			}
	};
	public void Dialog_Show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.self);	
		builder.setCancelable(false);
		builder.setTitle("提示");	
		// The text is built from "<point>.payInfo" and "<point>.lastname"; a missing key appears
		// as "null".
		builder.setMessage("是否花费"+getKeyValue(payPoint+".payInfo")+"元购买"+getKeyValue(payPoint+".lastname"));	
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener(){		
			@Override		
			public void onClick(DialogInterface dialog, int which) {		
				dialog.dismiss(); 
				// Buying sends a new request for the same payPoint, whose result arrives through
				// Listener.
				payReal();	
			}	
		});	
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){		
			@Override		
			public void onClick(DialogInterface dialog, int which) {		
				dialog.dismiss();		
				callReturn=true;	
			}	
		});	
		builder.show();
	}	
	public void payReal(){
		Log.d("net.dranonex.pay.GamePayIGame","begin to pay");
	    Map params = new HashMap();
	    // The SDK alias comes from "<point>.firstname", and priority is always "sms".
	    params.put("toolsAlias", getKeyValue(payPoint+".firstname"));
	    params.put("priority" , "sms");
		Log.d("GamePayIGame","pay.before");
	    EgamePay.pay(GameActivity.self, params, new Listener());
		Log.d("net.dranonex.pay.GamePayIGame","mCurPayResult = "+mCurPayResult);
	}
	private GamePayIGame getInstance(){
		// Callbacks reach the delegate through the activity's static facade rather than through
		// this object. payInstance must therefore be a net.dranonex.pay.GamePay whose instance is
		// a GamePayIGame, or the casts throw ClassCastException.
		GamePay inst = (GamePay) GameActivity.payInstance;
		return (GamePayIGame) inst.instance;
	}
	private class Listener implements EgamePayListener{
	    public void paySuccess(Map params){
			Log.d("GamePayIGame","pay.success");
			GamePayIGame inst = getInstance();
			inst.mCurPayResult=PayResult.eResultOK.ordinal();
			inst.callReturn=true;
	    }
	    public void payFailed(Map params, int errorInt){
			Log.d("GamePayIGame","pay.failed: "+errorInt);
			GamePayIGame inst = getInstance();
			inst.callReturn=true;
			inst.mCurPayResult=PayResult.eResultFailed.ordinal();
	    }
	    public void payCancel(Map params){
			Log.d("GamePay","pay.cancel");
			GamePayIGame inst = getInstance();
			inst.callReturn=true;
			inst.mCurPayResult=PayResult.eResultFailed.ordinal();
	    }
	 }
}
