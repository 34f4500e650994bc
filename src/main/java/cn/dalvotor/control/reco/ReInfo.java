/*
 * Immutable record of a package name, a save name and an integer version code, set once by the
 * constructor and only read back through getters.
 */
package cn.dalvotor.control.reco;

/**
 * 新版本的安装包信息
 */
public class ReInfo {
	private final String packageName;
	private final String saveName;
	private final int versionCode;

	public ReInfo(String packageName, String saveName, int versionCode) {
		this.packageName = packageName;
		this.saveName = saveName;
		this.versionCode = versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSaveName() {
		return saveName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
