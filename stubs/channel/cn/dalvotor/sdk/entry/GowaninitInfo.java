// Stand-in for the platform login SDK's init info, which is not served by any registry: just the members this project calls.
package cn.dalvotor.sdk.entry;

public class GowaninitInfo {
	private String fromId;
	private String gameId;
	private boolean landS;

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setLandS(boolean landS) {
		this.landS = landS;
	}
}
