/*
 * Looks up the installed APK's path through the package manager for two jobs. getResultSign hashes
 * that file with SigHash. makeNewApk rebuilds an APK from the installed file plus a patch on a
 * background thread. Its output path comes from UpdateManager.saveFileName, and the result is
 * reported to the caller's Handler.
 */
package com.selrero.SoccerGameClient.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrero.SoccerGameClient.UpdateManager;

import java.io.File;
import java.security.NoSuchAlgorithmException;

/*
 *  获得APP签名
 */
public class ManagerSign{
	/**
	 * 获得APP的签名。
	 * @param context
	 */
	public static String getResultSign(Context context) {
		// Stays empty unless the APK exists, is readable and hashing succeeds, so callers receive
		// "" on any failure.
		String APP_SIGNATURE="";
		try {
			File f = new File(context.getPackageManager()
	                .getApplicationInfo(context.getPackageName(), 0).sourceDir);			
			if (f.exists() && f.canRead()) {
				APP_SIGNATURE = SigHash.getSigHash(f.getPath(), true);
			}
		}catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return APP_SIGNATURE;
	}
	
	public void makeNewApk(final String patchPath, final Handler mHandler, final int mWhat, Context context){
        File oldApk = null;
		try {
			oldApk = new File(context.getPackageManager()
			        .getApplicationInfo(context.getPackageName(), 0).sourceDir);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}			
		final String oldApkPath = oldApk.getPath();		
        Log.e("oldApkPath", oldApkPath); //原apk全路径
   	
    	// Read from the static UpdateManager field at call time, so that field decides where the
    	// new APK is written.
    	final String newApkPath = UpdateManager.saveFileName;
    	Log.e("newApkPath", newApkPath); //新apk全路径
    	
    	final PatchUpdate patchUpdate = new PatchUpdate();
    	// If any of the three paths is empty, no thread starts and the handler never receives a
    	// message.
    	if(StringUtils.isNotEmpty(oldApkPath) && StringUtils.isNotEmpty(newApkPath) && StringUtils.isNotEmpty(patchPath)){

    		 Thread thread = new Thread() {
		          @Override
		        public void run() {
		            Message message = new Message();
		            message.obj = newApkPath;
		            // Native patching blocks, which is why it runs on its own thread; arg1 carries
		            // the int status that genNewApk returns.
		            message.arg1 = patchUpdate.genNewApk(oldApkPath, newApkPath, patchPath);     		            
		            message.what = mWhat;
		            // The message is delivered on the handler's own Looper thread, with obj
		            // holding the new APK path and what holding the caller's code.
		            mHandler.sendMessage(message); //handler传值
			        }
    		    };			   		 
    		thread.start();
    	}
	    
	}	
}
