// Stand-in for UC's game SDK (a sign-in and billing service, not had here).
package cn.uc.gamesdk;

public class GameUserLoginResult {

	int loginResult;
	String sid;

	public void setLoginResult(int loginResult) {
		this.loginResult = loginResult;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
