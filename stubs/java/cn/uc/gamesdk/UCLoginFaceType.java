// Stand-in for UC's game SDK (a sign-in and billing service, not had here).
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
