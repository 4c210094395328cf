/*
 * Pay delegate built on GameInterface. pay stores the point name and calls payReal to start
 * billing. It then blocks the calling thread, polling every 100 ms, until the billing callback
 * sets payReturn. Billing parameters come from keyValue entries named after the point,
 * "<point>.code" and "<point>.repeat". onActivityCreate stores the SDK's music setting under
 * "pay.MusicEnabled".
 */
package net.dranonex.pay;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import net.dranonex.game.GameActivity;

public class GamePayGBox extends net.dranonex.game.GamePay{
	/**
	 * volatile so the polling thread sees the write made in the billing callback.
	 */
	volatile boolean payReturn=false;
	public ExitResult exitCheck=ExitResult.eExitNull;
	int mCurPayResult=PayResult.eResultNull.ordinal();
	String payPoint = "";
	public void onActivityCreate(){
		GameInterface.initializeApp(GameActivity.self);
        if(GameInterface.isMusicEnabled()){
            setKeyValue("pay.MusicEnabled", "true");
        }else{
            setKeyValue("pay.MusicEnabled", "false");
        }
	}
	public int pay(String index){
		super.pay(index);
		payPoint = index;
		payReturn=false;
		// Reset on each call; the callback overwrites it before setting payReturn.
		mCurPayResult=PayResult.eResultFailed.ordinal();
		Log.d("net.dranonex.pay.GamePay", "GBox payPoint = "+payPoint);
		payReal();
		while(payReturn==false){
			try{
				Thread.sleep(100);
				Log.d("net.dranonex.pay.GamePay","pay sleep 100");
			}catch(InterruptedException ex){
				Log.d("net.dranonex.pay.GamePay", "pay sleep exception");
				// An interrupt ends the wait and returns eResultNull (0), although billing may
				// still complete later.
				return PayResult.eResultNull.ordinal();
			}
		}
		Log.d("net.dranonex.pay.GamePay","pay over by payResult= "+mCurPayResult);
		return mCurPayResult;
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
	public void payReal(){
        Log.d("net.dranonex.pay.GamePay","GBox begin to pay");
        GameInterface.IPayCallback payCallBack = new GameInterface.IPayCallback() {
            @Override
            public void onResult(int resultCode, String billingIndex, Object obj) {
                // Only resultCode 1 with an object whose text is not "10" records eResultOK; every
                // other outcome records eResultFailed.
                switch(resultCode){
	                case 1:
	                {
	                    if ("10".equals(obj.toString()))
	                    {
	                        mCurPayResult=PayResult.eResultFailed.ordinal();
	                    }
	                    else
	                    {
	                        mCurPayResult=PayResult.eResultOK.ordinal();
	                    }
	                }
	                    break;
	                case 2:
	                {
	                    //--------------取消----------------------
	                    mCurPayResult=PayResult.eResultFailed.ordinal();
	                }
	                    break;
	                case 3:
	                {
	                    mCurPayResult=PayResult.eResultFailed.ordinal();
	                }
	                    break;
	                default:{
	                    //--------------默认----------------------
	                    mCurPayResult=PayResult.eResultFailed.ordinal();
	                }
	                    break;
	
                }
                // Written after mCurPayResult, so this volatile write publishes the result to the
                // waiting pay.
                payReturn=true;

            }
        };	       
        // The billing code is the last three characters of "<point>.code" (for example, "ABC012"
        // gives "012"), so that entry must exist and have at least three characters. A missing
        // "<point>.repeat" makes Boolean.valueOf return false.
        GameInterface.doBilling(GameActivity.self, true, Boolean.valueOf(getKeyValue(payPoint+".repeat")), getKeyValue(payPoint+".code").substring( getKeyValue(payPoint+".code").length()-3), null, payCallBack);
		Log.d("net.dranonex.pay.GamePay","pay over by payResult= "+getKeyValue(payPoint+".code"));	
	}
}
