// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.message;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public abstract class MessageTask implements Serializable {

	public String messageId;
	public int messageType;
	public String title, content, contentType, extras, extraText, attachment, appPackage, deliveryType;
	public boolean finished, canceled, reportRequired;
	public int retryState;

	public boolean hasAttachment() {
		return false;
	}

	public boolean isCustom() {
		return false;
	}

	public boolean isApp() {
		return false;
	}

	public boolean isBackground() {
		return false;
	}

	public boolean isRichMedia() {
		return false;
	}

	public String getFilePath() {
		return null;
	}

	public abstract void display(Context context);

	public abstract boolean parseJson(Context context, JSONObject json);

	public static boolean downloadResources(ArrayList<String> resources, Context context, String baseUrl,
			String messageId, boolean useCacheDir) {
		return false;
	}
}
