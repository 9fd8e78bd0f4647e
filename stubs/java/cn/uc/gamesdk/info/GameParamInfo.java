// Stand-in for UC's game SDK (a sign-in and billing service, not had here).
package cn.uc.gamesdk.info;

public class GameParamInfo {

	public void setCpId(int cpId) {
	}

	public void setGameId(int gameId) {
	}

	public void setServerId(int serverId) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
