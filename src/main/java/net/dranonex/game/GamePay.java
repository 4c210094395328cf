/*
 * Base pay API shared by native code and the Java pay classes. callJava looks up a handler in
 * callDict by name and passes it a map parsed from a "k:v;k:v" parameter string. keyValue holds
 * string settings. The other methods only log and return defaults for subclasses to override.
 */
package net.dranonex.game;

import android.util.Log;

import java.util.TreeMap;

public class GamePay{
	/**
	 * Callers receive ordinal(), which equals the declared value because the constants are listed
	 * in the order 0, 1, 2.
	 */
	public enum PayResult{
		eResultNull(0),
		eResultOK(1),
		eResultFailed(2);
		
	    private final int value;
	    private PayResult(int value){
	    	this.value=value;
	    }
	};
	public enum ExitResult{
		eExitNull(0),
		eExitOK(1),
		eExitCancel(2);
	    private final int value;
	    private ExitResult(int value){
	    	this.value=value;
	    }
	};
    /**
     * Handlers for callJava, keyed by call name; nothing in this class adds entries.
     */
    public TreeMap<String,CallMethod> callDict = new TreeMap<String, CallMethod>();
	/**
	 * Public so net.dranonex.pay.GamePay can give its delegate this same map.
	 */
	public TreeMap<String,String> keyValue = new TreeMap<String,String>();
	/**
	  *<br>功能简述:生命周期onCreat函数
	*/
    public void onActivityCreate(){Log.d("GamePay", "onActivityCreate");}
	/**
	  *<br>功能简述:生命周期onPause函数
	*/
    public void onActivityPause(){Log.d("GamePay", "onActivityPause");}
    /**
     *<br>功能简述:生命周期onResume函数
    */
    public void onActivityResume(){Log.d("GamePay", "onActivityResume");}
	/**
	  *<br>功能简述:退出check,若为0,则无需退出处理;若非0，则进行自行处理
	  *<br>请用 ExitResult
	  *<br>return : int
	*/
	public int exitCheck(){Log.d("GamePay", "exitCheck");return GamePay.ExitResult.eExitNull.ordinal();}
    /**
      *<br>功能简述:更多游戏处理
    */
    public void moreApp(){Log.d("GamePay", "moreApp");}
    public int needMoreApp(){Log.d("GamePay", "needMoreApp");return 0;}
	public void init(){Log.d("GamePay", "init");};

    public void setKeyValue(String k,String v){
        Log.d("GamePay", "setKeyValue: "+k.length()+":"+k+"="+v);
        // TreeMap with natural ordering throws NullPointerException for a null key.
        keyValue.put(k,v);
    }
    public String getKeyValue(String k) {
        String v = keyValue.get(k);
        Log.d("GamePay", "getKeyValue: "+k+"="+v);
        return v;
    }
    /**
     * 
     * <br>功能简述: pay
     * <br>功能详细描述:请用PayResult
     * <br>return:int
     */
    public int pay(String index){Log.d("GamePay", "pay"+index);return PayResult.eResultOK.ordinal();}
    private TreeMap<String,String> split(String param){
        TreeMap<String,String> ret = new TreeMap<String,String>();
        // For example, "id:5;count:2" gives {count=2, id=5}. A token such as "a:b:c" or "flag"
        // does not split into exactly two parts, so it is logged and dropped. A repeated key keeps
        // its last value.
        String[] token = param.split(";");
        for(int i=0;i<token.length;i++){
            String t = token[i];
            String[] kv = t.split(":");
            if(kv.length != 2){
                Log.e("dranonex::GamePay","param not valid");
                continue;
            }
            ret.put(kv[0],kv[1]);
        }
        return ret;
    }
    public interface CallMethod{
        int call(TreeMap<String,String> param);
    }
    public int callJava(String call,String param){
        Log.d("callJava",call+":"+param);
        // An unknown name returns 0 before param is parsed.
        CallMethod m = callDict.get(call);
        if(m == null){
            Log.i("dranonex::GamePay",call+"not found");
            return 0;
        }
        TreeMap<String,String>args;
        // A null param gives the handler an empty map rather than null.
        if(param != null)
            args = split(param);
        else
            args = new TreeMap<String,String>();
        return m.call(args);
    }
}
