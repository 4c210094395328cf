/*
 * Facade created by GameActivity. It forwards pay, exit, more-games and lifecycle calls to a
 * delegate built in onActivityCreate. It shares its keyValue map with that delegate, so settings
 * stored before or after the delegate exists are seen by both. onActivityCreate also initializes
 * MobClickCppHelper and stores a carrier type, derived from the subscriber ID, in the static
 * typeIMSI.
 */
package net.dranonex.pay;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.umeng.mobclickcpp.MobClickCppHelper;

import net.dranonex.game.GameActivity;

public class GamePay extends net.dranonex.game.GamePay{
	public net.dranonex.game.GamePay instance;
	public void setInstance(net.dranonex.game.GamePay inst){
		instance = inst;
		// Replacing the delegate's map with this one makes both objects read and write the same
		// entries.
		instance.keyValue = keyValue;
	}

    public GamePay(){
        self = this;
    	Log.d("net.dranonex.pay.GamePay","This is GamePay");
    }
	public static GamePay self;
    /**
     * Each forwarding method except setKeyValue and getKeyValue dereferences instance, so
     * onActivityCreate must run first.
     */
    public void onActivityPause(){
        instance.onActivityPause();
    }
    public void onActivityResume(){ 	
        instance.onActivityResume();
    }
    public void onActivityCreate(){
    	MobClickCppHelper.init(GameActivity.self);
		try{
			// If this fails, telephonyManager stays null and getTypeIMSI returns -1.
			telephonyManager = (TelephonyManager)GameActivity.self.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("net.dranonex.pay.GamePay","get telephoneManager");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	typeIMSI = getTypeIMSI();
        // The delegate is always GamePayIGame. The map is shared before the delegate's
        // onActivityCreate so that call sees existing keys.
        instance = new GamePayIGame();
        Log.d("net.dranonex.pay.GamePay","GamePayIGame");
        instance.keyValue = this.keyValue;
        instance.onActivityCreate();
    }
	/**
	  *<br>功能简述:做支付处理
	*/
	public int pay(String point){
        return instance.pay(point);
    }
    public void setKeyValue(String k,String v){
        // Before a delegate exists, values go into this object's own map, which onActivityCreate
        // later hands to the delegate.
        if(instance != null)
            instance.setKeyValue(k,v);
        else
            super.setKeyValue(k,v);
    }
    public String getKeyValue(String k){
        return instance != null?instance.getKeyValue(k):super.getKeyValue(k);
    }
	/**
	  *<br>功能简述:退出check,若为0,则无需退出处理;若非0，则进行自行处理
	  *<br>请用 ExitResult
	  *<br>return : int
	*/
    public int exitCheck(){
        return instance.exitCheck();
    }
    /**
      *<br>功能简述:更多游戏处理
    */
    public void moreApp(){
        instance.moreApp();
    }
    public int needMoreApp(){
        return instance.needMoreApp();
    }
	public void init(){
        instance.init();
    }
	/**
	  *<br>功能简述:获取imsi类型
	  *-1:无法获取,1:移动,2:联通,3:电信
	*/
	private byte getTypeIMSI(){
		byte t=-1;
		if(null!=telephonyManager){
			String imsi = telephonyManager.getSubscriberId();
			if(null != imsi){
				// For example, an ID starting "46007" gives 1 and one starting "46003" gives 3; a
				// null ID or any other prefix keeps -1.
				if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")){
					t = 1;
				}else if(imsi.startsWith("46001")){
					t = 2;
				}else if(imsi.startsWith("46003")){
					t = 3;
				}
			}
		}
		return t;
	}
	public static byte typeIMSI;
	TelephonyManager telephonyManager;
	
}
