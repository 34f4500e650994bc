/*
 * Settings the game passes to initCommonSdk. The example uses rate 10, a product name and
 * landscape mode.
 */
package cn.dalvotor.commonsdk.entry;

public class CommonSdkInitInfo {
	private int rate;
	private String productName;
	private boolean landScape;
	private boolean debug;
	/**
	 * Starts at -1 rather than 0, so a value never set stays distinct from 0. The other ints
	 * default to 0 and the booleans to false.
	 */
	private int fromId3k = -1;

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public boolean isLandScape() {
		return landScape;
	}

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public int getFromId3k() {
		return fromId3k;
	}

	public void setFromId3k(int fromId3k) {
		this.fromId3k = fromId3k;
	}
}
