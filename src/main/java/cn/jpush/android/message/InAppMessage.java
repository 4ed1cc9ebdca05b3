/*
 * A message of type 3 that adds displayType to ContentMessage's parsed fields. display first asks
 * MessageBuilder.shouldProcess about the resource URL and name, and sends the message to
 * ServiceInterface.processMessage if that returns true. Otherwise displayType 1 starts an activity
 * from a message intent, 0 shows a notification with both options true, and any other value is
 * only logged.
 */
package cn.jpush.android.message;

import android.content.Context;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceHelper;
import cn.jpush.android.util.Logger;

import org.json.JSONObject;

public final class InAppMessage extends ContentMessage {
	private static final String[] strings;

	@Override
	public final void display(Context context) {
		Logger.verbose();
		if(MessageBuilder.shouldProcess(resourceUrl, resourceName, context)) {
			ServiceInterface.processMessage(context, this);
		} else if(displayType == 1) {
			context.startActivity(DeviceHelper.createMessageIntent(context, this, true));
		} else if(displayType == 0)
			NotificationHelper.showNotificationWithOptions(context, this, true, true);
		else {
			new StringBuilder(strings[0]).append(displayType).toString();
			Logger.debug();
		}
	}

	@Override
	public final boolean parseJson(Context context, JSONObject jsonobject) {
		Logger.verbose();
		// The base parse runs first so inherited fields are filled. Its result is returned, and
		// displayType defaults to 0 when the key is absent.
		boolean parsed = super.parseJson(context, jsonobject);
		displayType = jsonobject.optInt(strings[1], 0);
		return parsed;
	}

	public InAppMessage() {
		messageType = 3;
		extraData = null;
	}

	static {
		strings = new String[] { decode(""), decode("") };
	}

	// XOR-decodes one entry of the string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// Keys cycle by position modulo 5 (50, 3, 58, 51, 72). For example, index 9 uses key
			// 72.
			switch(i % 5) {
				case 0:
					key = 50;
				break;

				case 1:
					key = 3;
				break;

				case 2:
					key = 58;
				break;

				case 3:
					key = 51;
				break;

				default:
					key = 72;
				break;
			}
			chars[i] = (char)(key ^ chars[i]);
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}

}
