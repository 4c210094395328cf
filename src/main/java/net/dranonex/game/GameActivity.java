/*
 * Runs the game's Cocos2d-x activity and connects it to the payment layer. onCreate builds a
 * net.dranonex.pay.GamePay facade and passes it, with the asset manager and APK path, to native
 * code. It then starts a thread running the native pay loop. Pause and resume go to the facade,
 * and onDestroy waits for that thread. The static self and payInstance fields are how the pay
 * classes reach this activity and facade.
 */
package net.dranonex.game;

import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.umeng.mobclickcpp.MobClickCppHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {
	private Thread payThread;
	private native void payThreadInt(GamePay obj,AssetManager assetM,byte[] sourceDir);
	private native void payThreadCall();
	public static GamePay payInstance;
    public static GameActivity self;
    static {
        MobClickCppHelper.loadLibrary();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState){
        Log.d("GameActivity", "onCreate");
        // Set before super.onCreate so that code reached during creation can already use the
        // static self.
        self = this;
		super.onCreate(savedInstanceState);
        Log.d("GameActivity", "super.onCreate done");
        payInstance = new net.dranonex.pay.GamePay();
        ApplicationInfo ai = null;
        try
        {
            ai = getPackageManager().getApplicationInfo(getPackageName(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(ai != null){
            Log.d("GameActivity","sourceDir:"+ai.sourceDir);
            // The path is passed as bytes in the platform default charset; if the package lookup
            // failed, null is passed instead.
            payThreadInt(payInstance,getAssets(),ai.sourceDir.getBytes());
        }else{
            Log.d("GameActivity","sourceDir: null");
            payThreadInt(payInstance,getAssets(),null);
        }
		payThread = new Thread(){
			public void run(){
				payThreadCall();
			}
        };
		payThread.start();	
		payInstance.onActivityCreate();
	}

	public Cocos2dxGLSurfaceView onCreateView(){
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests red 5, green 6, blue 5, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    @Override
    protected void onPause(){
        super.onPause();
        payInstance.onActivityPause();
    }
    @Override
    protected void onResume(){
        super.onResume();
    	payInstance.onActivityResume();
    }
    @Override
    protected void onStop(){
        Log.d("GameActivity", "onStop");
        super.onStop();
    }
    @Override
    protected void onDestroy(){
        Log.d("GameActivity", "onDestroy");
		try {
			// Blocks until payThreadCall returns; any exception, including interruption, is
			// ignored so super.onDestroy still runs.
			payThread.join();
			Log.d("GamePay", "payThread.end");
		}catch(Exception e){
        }
		super.onDestroy();		
    }
}
