// Stand-in for UC's game SDK (a sign-in and billing service, not had here). No login screen
// here asks for a game account, so nothing reads the result.
package cn.uc.gamesdk;

public class GameUserLoginResult {

	public void setLoginResult(int loginResult) {
	}

	public void setSid(String sid) {
	}
}
