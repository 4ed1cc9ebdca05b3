// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.message;

import java.util.ArrayList;

public abstract class PushMessage extends MessageTask {

	public int displayMode;
	public String loadOption, contentUrl, contentPath;
	public boolean needsDownload, resourcesRequired;
	public ArrayList<String> resources;

	public boolean usesCacheDir() {
		return false;
	}
}
