/*
 * Delivers a push message on its own thread by reporting a status and showing a notification,
 * first fetching remote content when needed. The message argument picks the path through
 * displayMode, loadOption, needsDownload and resourcesRequired. pendingMessage supplies the id,
 * URL and resources, and is the message shown after a download. Content gets up to four fetch
 * attempts, its resources load relative to the URL, and it is written to cache or app storage
 * before the notification. Fetch, resource or write failures report 1014, and an invalid URL
 * reports 996.
 */
package cn.jpush.android.message;

import android.content.Context;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceHelper;
import cn.jpush.android.util.FileUtils;
import cn.jpush.android.util.HttpUtils;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StorageUtils;

final class DownloadThread extends Thread {
	private static final String[] strings;
	final Context context;
	final PushMessage message;
	final PushMessage pendingMessage;
	
	@Override
	public final void run() {
		// displayMode 1 shows the message itself at once, without downloading anything.
		if(message.displayMode == 1) {
			ServiceInterface.reportStatus(message.messageId, 995, context);
			NotificationHelper.showNotification(context, message);
			return;
		} else if(message.loadOption.equals("") || message.loadOption.length() > 1) return;
		else if(message.displayMode != 0) {
		new StringBuilder(strings[0]).append(message.displayMode).toString();
		Logger.debug(); return;
			
		}
		String messageId = pendingMessage.messageId;
		String url = pendingMessage.contentUrl;
		if(!message.needsDownload) {
			ServiceInterface.reportStatus(messageId, 995, context);
			NotificationHelper.showNotification(context, pendingMessage);
			return;
		}

		if(MessageBuilder.isValidUrl(url)) {
			String content = null;
			boolean fetched = false;
			int attempt = 0;
			// up to four attempts to fetch the content
			do {
				// Attempts 0 through 3 run, and the loop leaves early on the first reply that is
				// neither empty nor an error.
				if(attempt >= 4)
					break;
				content = HttpUtils.fetchString(url, 5, 5000L);
				if(!HttpUtils.isEmptyOrError(content)) {
					fetched = true;
					break;
				}
				attempt++;
			} while(true);
			if(!fetched) {
				Logger.debug();
				ServiceInterface.reportStatus(messageId, 1014, context);
				// After every attempt fails, a detail report with status 1021 follows, carrying
				// device info built with the URL.
				ServiceInterface.reportStatusDetail(messageId, 1021, DeviceHelper.getDeviceInfoJson(context, url), context);
				return;
			}
			String baseUrl = url.substring(0, 1 + url.lastIndexOf(""));
			boolean resourcesLoaded = MessageTask.downloadResources(pendingMessage.resources, context, baseUrl, messageId, pendingMessage.usesCacheDir());
			// A failed resource download aborts only when resourcesRequired is set; otherwise
			// display continues.
			if(message.resourcesRequired && !resourcesLoaded) {
				Logger.debug();
				ServiceInterface.reportStatus(messageId, 1014, context);
				return;
			}
			String path;
			// The cache location appends a suffix from the string table to the id, while the app
			// directory uses the bare id.
			if(pendingMessage.usesCacheDir())
				path = StorageUtils.getCacheDir(context, messageId) + messageId + strings[2];
			else
				path = StorageUtils.getOrCreateAppDir(context, messageId) + messageId;
			if(FileUtils.writeStringToFile(path, content, context)) {
				// contentPath receives a string-table prefix before the written path, and only
				// then is the notification shown.
				pendingMessage.contentPath = strings[1] + path;
				ServiceInterface.reportStatus(messageId, 995, context);
				NotificationHelper.showNotification(context, pendingMessage);
			} else {
				ServiceInterface.reportStatus(messageId, 1014, context);
				return;
			}
		} else {
			ServiceInterface.reportStatus(messageId, 996, context);
			return;
		}
	}

	DownloadThread(PushMessage message, Context context, PushMessage pendingMessage) {
		this.message = message;
		this.context = context;
		this.pendingMessage = pendingMessage;
	}

	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// XOR-decodes one entry of the string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// Keys cycle by position modulo 5 (73, 2, 87, 75, 4). For example, index 8 uses key
			// 75.
			switch(i % 5) {
				case 0:
					key = 73;
				break;

				case 1:
					key = 2;
				break;

				case 2:
					key = 87;
				break;

				case 3:
					key = 75;
				break;

				default:
					key = 4;
				break;
			}
			chars[i] = (char)(key ^ chars[i]);
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}
}
