/*
 * Keeps two static boolean flags, both starting true, read and written through static accessors
 * without synchronization.
 */
package org.cocos2dx.lib;

public class Cocos2dxCommon {
	private static boolean isEnterBackground = true;
	private static boolean isRestoreResume = true;

	public static boolean isEnterBackground() {
		return isEnterBackground;
	}

	public static void setEnterBackground(boolean enterBackground) {
		isEnterBackground = enterBackground;
	}

	
	public static boolean isRestoreResume() {
		return isRestoreResume;
	}

	public static void setRestoreResume(boolean isRestoreResume) {
		// The parameter shadows the field, so the class name is needed to assign the static field.
		Cocos2dxCommon.isRestoreResume = isRestoreResume;
	}
}
