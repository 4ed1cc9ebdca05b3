/*
 * A message of type 2 carrying a kind, title, content, extras and url read from JSON. display
 * first reports status 995 for the message id, then acts by kind. Kind 0 goes to
 * ServiceInterface.processMessage only while the network is connected, kind 1 shows a
 * notification, and any other kind is only logged.
 */
package cn.jpush.android.message;

import android.content.Context;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceHelper;
import cn.jpush.android.util.Logger;

import org.json.JSONObject;

public final class CustomMessage extends MessageTask {
	private static final String[] strings;
	
	public String content;
	public String tag;
	public String url;
	public int kind;
	public String title;
	public String extras;

	@Override
	public final void display(Context context) {
	Logger.verbose();	
	ServiceInterface.reportStatus(messageId, 995, context);
	if(kind == 0) {
		// Without a network, a kind-0 message stops here after its status has already been
		// reported.
		if(DeviceHelper.isNetworkConnected(context))
			ServiceInterface.processMessage(context, this);
	} else if(kind == 1)
			NotificationHelper.showNotification(context, this);
		else
		{
			new StringBuilder(strings[0]).append(kind).toString();
			Logger.debug();
		}
	}

	@Override
	public final boolean parseJson(Context context, JSONObject jsonobject) {
		Logger.verbose();
		// optInt and optString fall back to 0 or "" for missing keys, so parsing always returns
		// true. tag is not read here.
		kind = jsonobject.optInt(strings[3], 0);
		title = jsonobject.optString(strings[5], "");
		content = jsonobject.optString(strings[4], "");
		extras = jsonobject.optString(strings[1], "");
		url = jsonobject.optString(strings[2], "");
		return true;
	}

	public CustomMessage() {
		messageType = 2;
	}


	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// XOR-decodes one entry of the string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// Each character is XORed with a key picked by its position modulo 5 (104, 89, 66, 71,
			// 36). For example, index 6 uses key 89.
			switch(i % 5) {
				case 0:
					key = 104;
				break;

				case 1:
					key = 89;
				break;

				case 2:
					key = 66;
				break;

				case 3:
					key = 71;
				break;

				default:
					key = 36;
				break;
			}
			chars[i] = (char)(key ^ chars[i]);
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}

}
