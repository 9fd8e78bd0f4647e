// Stand-in for UC's game SDK (a sign-in and billing service, not had here).
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {

	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
