/*
 * Drives the core screens under Robolectric against the replacement server, which is started once
 * for the whole class. Each test builds a screen with Host.launch, lets the main looper run
 * through Host.await until data has arrived, then reads rows and texts through BrowseTest's
 * helpers. Started activities are checked with Host.nextStarted, which takes the next recorded
 * start off a queue. Each call therefore consumes one start, and a null means the last action
 * started nothing new.
 */
package com.obnerel.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.android.Host;
import com.obnerel.android.core.models.about.ViewAbout;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.views.ADView;
import com.obnerel.android.core.models.advertisement.views.ADViewBanner;
import com.obnerel.android.core.models.advertisement.views.ADViewGallery;
import com.obnerel.android.core.models.appwall.beans.AppInfo;
import com.obnerel.android.core.models.appwall.views.ActivityAppList;
import com.obnerel.android.core.models.appwall.views.ViewAppShow;
import com.obnerel.android.core.models.loader.ui.ActivityAllDownloadTasks;
import com.obnerel.android.core.models.message.services.MessageService;
import com.obnerel.android.core.models.message.views.ActivityMessage;
import com.obnerel.android.core.models.sdks.beans.MessageRequestParam;
import com.obnerel.android.core.models.sdks.beans.AppListRequestParams;
import com.obnerel.android.core.models.thanks.ViewThanks;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.media.BrowseTest;
import com.obnerel.android.media.models.about.ActivityAbout;
import com.obnerel.android.media.models.category.ActivityCategory;
import com.obnerel.android.media.models.navgation.ActivityNavgation;
import com.obnerel.android.media.models.rss.ActivityRss;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App wall, messages, about, ad views, navigation and the small views. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

	@BeforeClass
	public static void server() {
		// Started before any test, since every screen here loads its data from that server.
		Host.server();
	}

	/**
	 * Unqualified R here is this package's R; ids from the app's own layouts are written out as
	 * com.obnerel.android.ivideo.R.
	 */
	static String name(ListView list, int position) {
		return BrowseTest.text(BrowseTest.row(list, position), R.id.app_name);
	}

	@Test
	public void theAppWallOpensFromTheCategoryTitleAndListsTheApps() throws Exception {
		ActivityCategory category = Host.launch(ActivityCategory.class, null);
		View control = null;
		// Keeps the last touchable TextView reading 应用; if none is found, control stays null and
		// the click fails the test.
		for (View v : category.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && "应用".equals(((TextView) v).getText().toString())) {
				control = v;
			}
		}
		control.performClick();
		Intent wall = Host.nextStarted();
		assertEquals(ActivityAppList.class.getName(), wall.getComponent().getClassName());

		ActivityAppList screen = Host.launch(ActivityAppList.class, wall);
		final ListView list = (ListView) screen.findViewById(R.id.listView_photos);
		BrowseTest.awaitRows(list, 5);
		assertEquals("阅读器", name(list, 1));

		BrowseTest.tap(list, 0);
		// Row 0 is the header, so tapping it must start nothing; row 2 holds an app and opens its
		// download link.
		assertNull("the header row is no app", Host.nextStarted());
		BrowseTest.tap(list, 2);
		Intent app = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("http://apps.example:8080/files/app.apk", app.getDataString());

		// A pull to refresh asks the server again rather than its cache.
		FileUtils.writeStringToFile(AndroidCacheUtils.getCacheFile(screen, new AppListRequestParams(screen).getURLAppList()),
				"{\"returnstate\":200,\"applist\":[{\"appname\":\"旧\"}]}", "UTF-8");
		// The cache file for the app list URL now holds a single app named 旧; if the pull read it,
		// row 1 would no longer be 阅读器.
		Host.pullDown(list);
		Host.await("the refresh", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The success toast is the only sign that the refresh finished.
				return "刷新成功！".equals(BrowseTest.toast());
			}
		});
		assertEquals("阅读器", name(list, 1));

		screen.findViewById(R.id.my_app).performClick();
		assertEquals(ActivityAllDownloadTasks.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void messagesPageByTimestampAndActByTheirAction() throws Exception {
		// Showing the first row preloads the next page; a load-more racing that preload would share
		// its request (the screen aliases them), so the tap waits until that page is cached anew.
		Context app = RuntimeEnvironment.getApplication();
		MessageRequestParam next = new MessageRequestParam(app);
		next.setPackageName(app.getPackageName());
		next.setPackageCode(AndroidUtils.getVersionCodeFromSys(app));
		next.setTimestamp("1388966400");
		// The cache file of the page the screen will preload, built from the same package name,
		// version code and timestamp; deleting it makes a non-empty file proof that the preload
		// came in.
		final File cached = AndroidCacheUtils.getCacheFile(app, next.getUrl());
		cached.delete();
		ActivityMessage screen = Host.launch(ActivityMessage.class, null);
		ListView list = (ListView) screen.findViewById(R.id.listView_photos);
		BrowseTest.awaitRows(list, 22);
		assertEquals("消息25：新片上线", BrowseTest.text(BrowseTest.row(list, 1), R.id.message_content));
		Host.await("the preloaded page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cached.length() > 0;
			}
		});
		// The last of the 22 rows is clicked to load more; the grown list of 27 ends with the
		// footer saying all is loaded.
		BrowseTest.row(list, 21).performClick();
		BrowseTest.awaitRows(list, 27);
		assertEquals("加载完毕，点击刷新！", BrowseTest.text(BrowseTest.row(list, 26), R.id.xlistview_footer_hint_textview));

		// Each tap checks one message action: an expired message toasts, row 1 starts nothing, row
		// 4 opens the apk link, and row 2 starts a custom action and closes the screen.
		BrowseTest.tap(list, 22);
		assertEquals("当前消息已失效！", BrowseTest.toast());
		BrowseTest.tap(list, 1);
		assertNull("action none", Host.nextStarted());
		BrowseTest.tap(list, 4);
		assertEquals("http://apps.example:8080/files/app.apk", Host.nextStarted().getDataString());
		BrowseTest.tap(list, 2);
		assertEquals("android.intent.action.ijoke", Host.nextStarted().getAction());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theMessageServiceFetchesTheListWhenStarted() throws Exception {
		// Only create is called, so the fetch must start from there.
		final MessageService service = Robolectric.buildService(MessageService.class).create().get();
		// Reads the private requestParam field by name, so renaming it breaks this test; the
		// timestamp reaching 1388966400 shows the first page was handled.
		final Field param = MessageService.class.getDeclaredField("requestParam");
		param.setAccessible(true);
		Host.await("the first page", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "1388966400".equals(((MessageRequestParam) param.get(service)).getTimestamp());
			}
		});
	}

	@Test
	public void aboutShowsLogoNameAndVersion() {
		ActivityAbout about = Host.launch(ActivityAbout.class, null);
		// The container id comes from the app's R, the fields inside it from this package's R.
		View view = about.findViewById(com.obnerel.android.ivideo.R.id.view_about);
		assertEquals("iVideo", BrowseTest.text(view, R.id.app_name));
		assertEquals("1.0", BrowseTest.text(view, R.id.app_version));
		assertEquals(View.VISIBLE, view.findViewById(R.id.app_logo).getVisibility());
		assertTrue(view instanceof ViewAbout);
	}

	/**
	 * Polls the ad's text_ad label until it reads the expected title, which also covers the
	 * failure text.
	 */
	static void awaitAd(final ADView ad, final String title) {
		Host.await("the ad " + title, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return title.equals(BrowseTest.text(ad, R.id.text_ad));
			}
		});
	}

	/**
	 * An ADInfo with only its id list set, which is all showAdinfo is given here to pick the slot.
	 */
	static ADInfo slot(String... ids) {
		ADInfo slot = new ADInfo();
		slot.setIdList(Arrays.asList(ids));
		return slot;
	}

	@Test
	public void adViewsShowTheirSlotsCreativeOrSayThereIsNone() {
		// A bare Activity serves as the context for the ad views.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ADViewBanner banner = new ADViewBanner(screen);
		banner.showAdinfo(slot("104"));
		awaitAd(banner, "底部推荐");
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals("http://apps.example:8080/files/app.apk", Host.nextStarted().getDataString());

		ADViewGallery gallery = new ADViewGallery(screen);
		gallery.showAdinfo(slot("101"));
		awaitAd(gallery, "新游上线");

		// Slot 999 gets no creative, so the view shows the failure text instead.
		ADViewBanner none = new ADViewBanner(screen);
		none.showAdinfo(slot("999"));
		awaitAd(none, "广告信息获取失败！");
	}

	@Test
	public void navigationRssAndTheSmallViewsOpen() {
		ListView list = (ListView) Host.launch(ActivityNavgation.class, null).findViewById(com.obnerel.android.ivideo.R.id.listView_nagvition);
		// Nine rows; the first shows its Chinese name and hides the English one.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("节操挚爱", BrowseTest.text(BrowseTest.row(list, 0), com.obnerel.android.ivideo.R.id.textView_cn));
		assertEquals(View.GONE, BrowseTest.row(list, 0).findViewById(com.obnerel.android.ivideo.R.id.textView_en).getVisibility());
		// Passes as long as the RSS screen sets up without throwing.
		Host.launch(ActivityRss.class, null);

		ViewAppShow show = new ViewAppShow(RuntimeEnvironment.getApplication());
		AppInfo app = new AppInfo();
		app.setName("音乐盒");
		show.showAppList(Collections.singletonList(app));
		assertEquals("音乐盒", BrowseTest.text(show, R.id.app_name));

		ViewThanks thanks = new ViewThanks(RuntimeEnvironment.getApplication());
		thanks.hide();
		assertEquals(View.GONE, thanks.getVisibility());
	}
}
