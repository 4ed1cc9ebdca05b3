// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.message;

import android.content.Context;

import org.json.JSONObject;

public abstract class ContentMessage extends MessageTask {

	public String resourceUrl, resourceName;
	public int displayType;
	public Object extraData;

	@Override
	public boolean parseJson(Context context, JSONObject json) {
		return false;
	}
}
