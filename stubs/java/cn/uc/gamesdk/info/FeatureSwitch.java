// Stand-in for UC's game SDK (a sign-in and billing service, not had here).
package cn.uc.gamesdk.info;

public class FeatureSwitch {

	public FeatureSwitch(boolean payHistoryEnabled, boolean logoutEnabled) {
	}
}
