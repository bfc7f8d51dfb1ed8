/*
 * Holds one app entry's label, name, package and icon strings, each starting empty, with getters
 * and setters for all of them except label. The static lists items and appList are shared by every
 * instance, and setAppList replaces appList's reference.
 */
package magic.flash.black.bottle.shoot.birds;

import java.util.ArrayList;

public final class Store {

	public static ArrayList items	 = new ArrayList<>();
	public static ArrayList appList	 = new ArrayList<>();

	String label = "";
	String appName = "";
	String packageName = "";
	String appIcon = "";

	public static void setAppList(ArrayList appList) {
		Store.appList = appList;
	}

	public final String getAppIcon() {
		return appIcon;
	}

	public final void setAppIcon(final String appIcon) {
		this.appIcon = appIcon;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(final String appName) {
		this.appName = appName;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(final String packageName) {
		this.packageName = packageName;
	}
}
