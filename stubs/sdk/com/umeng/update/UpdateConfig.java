// Stand-in for the umeng update SDK's settings (the app checks for updates itself).
package com.umeng.update;

public class UpdateConfig {

	public static void setDebug(boolean debug) {
	}
}
