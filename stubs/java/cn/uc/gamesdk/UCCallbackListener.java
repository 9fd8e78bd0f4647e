// Stand-in for UC's game SDK (a sign-in and billing service, not had here).
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {

	void callback(int code, T data);
}
