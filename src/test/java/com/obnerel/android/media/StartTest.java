/*
 * Robolectric tests drive the app from MainActivity through ActivityWelcome to TabHomeActivity and
 * check what each stage shows or starts. start() follows that chain in order and returns the home
 * screen. tab() reads whichever child activity the home screen's LocalActivityManager currently
 * shows. recommendList() waits until the recommend tab's list is visible with four rows. Most
 * tests build on these helpers to check the tabs, the update dialog, the back-key exit rule, a
 * statistics report and opening a video from a recommend row.
 */
package com.obnerel.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnerel.android.Host;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.ivideo.R;
import com.obnerel.android.main.MainActivity;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.category.ActivityCategory;
import com.obnerel.android.media.models.home.TabHomeActivity;
import com.obnerel.android.media.models.recommend.ActivityRecommend;
import com.obnerel.android.media.models.search.ActivitySearch;
import com.obnerel.android.media.models.usercenter.ActivityUserInfo;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.welcome.ActivityWelcome;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start as Android runs it, and the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * JUnit runs this once before the first test of the class, so Host.server() has already run
	 * whenever a test calls start().
	 */
	@BeforeClass
	public static void server() {
		Host.server();
	}

	/**
	 * Each follow names the screen expected next, so the calls keep the launch order:
	 * MainActivity, then the welcome screen, and only then the home screen that is returned.
	 */
	static TabHomeActivity start() {
		Host.launch(MainActivity.class, null);
		Host.follow(ActivityWelcome.class);
		return Host.follow(TabHomeActivity.class);
	}

	/**
	 * The home screen hosts its tabs as child activities, so a tab's views are looked up on the
	 * activity returned here, not on the home screen.
	 */
	static Activity tab(TabHomeActivity home) {
		return home.getLocalActivityManager().getCurrentActivity();
	}

	static ListView recommendList(final TabHomeActivity home) {
		// The condition reads the current tab and its list afresh on each check. It holds only
		// once the list is visible and its adapter reports exactly four rows; the list is then
		// fetched once more for the caller.
		Host.await("the recommend groups", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) tab(home).findViewById(R.id.listView_photos);
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 4;
			}
		});
		return (ListView) tab(home).findViewById(R.id.listView_photos);
	}

	@Test
	public void theAppStartsOnTheRecommendGroupsWithTheServersSettings() {
		TabHomeActivity home = start();
		assertTrue(tab(home) instanceof ActivityRecommend);
		ListView list = recommendList(home);
		// getView with a null convertView builds row 1 afresh; the group title 热播 is expected in
		// that row, not in row 0.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("热播", ((TextView) first.findViewById(R.id.group_title)).getText().toString());
		// The host, the ad switch and the first ad slot's position are read back from the
		// application object after start-up, as the server's settings left them.
		LCMediaAppliaction app = (LCMediaAppliaction) RuntimeEnvironment.getApplication();
		assertEquals("http://videoserver.example:8080/ivideo", app.getHost());
		assertTrue(app.isShowAD());
		assertEquals(2, app.getAdInfoFirst().get(0).getPosition());
		assertEquals(View.VISIBLE, home.findViewById(R.id.adViewBaidu).getVisibility());
	}

	@Test
	public void backOnTheSplashClosesItAndHomeDoesNotOpen() throws Exception {
		Host.launch(MainActivity.class, null);
		ActivityWelcome welcome = Host.follow(ActivityWelcome.class);
		welcome.onBackPressed();
		// Each of the 100 rounds advances the main looper by 50 ms and sleeps 20 ms of real time,
		// about 5 s of looper time and 2 s of wall time. Delayed posts and background work both
		// get a chance to start the home screen, and every round accepts either no started intent
		// or one for another activity.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			Intent started = Host.nextStarted();
			assertTrue(started == null || !TabHomeActivity.class.getName().equals(started.getComponent().getClassName()));
		}
		// After all rounds the welcome screen must be finishing, so the back press closed it
		// rather than being ignored.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void welcomeStillGoesHomeWhenTheUpdateServerFails() {
		// Only the update-check path is made to fail; reaching the four-row recommend list shows
		// the welcome screen still hands over to home.
		Host.fault("/GameServer/appurl!appurl.action");
		recommendList(start());
	}

	@Test
	public void eachTabShowsItsScreen() {
		final TabHomeActivity home = start();
		// The radio buttons are clicked in channel, apps, setting, recommend order, and each click
		// must bring up the matching child activity. The category grid must reach four entries
		// before the next click.
		home.findViewById(R.id.radio_channel).performClick();
		assertTrue(tab(home) instanceof ActivityCategory);
		Host.await("the categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((GridView) tab(home).findViewById(R.id.listview_category)).getAdapter().getCount() == 4;
			}
		});
		home.findViewById(R.id.radio_apps).performClick();
		assertTrue(tab(home) instanceof ActivitySearch);
		home.findViewById(R.id.radio_setting).performClick();
		assertTrue(tab(home) instanceof ActivityUserInfo);
		home.findViewById(R.id.radio_recommend).performClick();
		assertTrue(tab(home) instanceof ActivityRecommend);
	}

	@Test
	public void anOlderVersionIsOfferedTheUpdate() {
		// Setting the installed versionCode to 0 through Robolectric's mutable package info makes
		// the app look older than the version the server offers, so start() shows the update
		// dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.obnerel.android.ivideo").versionCode = 0;
		start();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("升级", ((TextView) dialog.findViewById(com.obnerel.android.core.R.id.dialog_title_txt)).getText().toString());
		// Cancel must dismiss the dialog; the version stays 0, so the second start() below shows
		// the dialog again.
		dialog.findViewById(com.obnerel.android.core.R.id.dialog_cancel).performClick();
		assertFalse(dialog.isShowing());

		start();
		dialog = ShadowDialog.getLatestDialog();
		// OK must start a view intent whose data is the download address from the server, read
		// back as the next started intent.
		dialog.findViewById(com.obnerel.android.core.R.id.dialog_ok).performClick();
		Intent browser = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://apps.example:8080/files/app.apk", browser.getDataString());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		final TabHomeActivity home = start();
		// Worked through: the first press only warns. After 2100 ms, past the 2 s window, the
		// second press warns again and the screen stays. The third press follows at once, inside
		// the window, so it exits and the home screen finishes.
		assertFalse(Host.triesToExit(new Runnable() {
			@Override
			public void run() {
				home.onBackPressed();
			}
		}));
		Thread.sleep(2100);
		assertFalse("a press after 2 s only warns again", Host.triesToExit(new Runnable() {
			@Override
			public void run() {
				home.onBackPressed();
			}
		}));
		assertFalse(home.isFinishing());
		assertTrue(Host.triesToExit(new Runnable() {
			@Override
			public void run() {
				home.onBackPressed();
			}
		}));
		assertTrue(home.isFinishing());
	}

	@Test
	public void aStayIsBookedToTheScreenThatWasShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The agent is initialised before the screen being measured is created.
		StatisticAgent.init(app, app.getString(R.string.appid), app.getString(R.string.userid));
		// This is taken before the screen is set up, so a report with a start time at or after it
		// belongs to this test and older reports are skipped.
		final long shown = System.currentTimeMillis();
		ActivityController<TabHomeActivity> home = Robolectric.buildActivity(TabHomeActivity.class);
		Host.top(TabHomeActivity.class);
		home.setup();
		// The 300 ms between resume and pause give the stay a nonzero length.
		Thread.sleep(300);
		// Another screen comes to the front, then the home screen pauses.
		Host.top(ActivityVideoInfo.class);
		home.pause();
		// A one-element array lets the anonymous Callable store its result, since it can capture
		// only effectively final locals.
		final String[] booked = new String[1];
		Host.await("the report", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				JsonObject log = JsonParser.parseString(IOUtils.toString(
						new URL("http://data.service-host.example:9090/statistics-log"), "UTF-8")).getAsJsonObject();
				// Every report is scanned, and the last one that started at or after shown decides
				// the class name; the wait ends once a name has been found.
				for (JsonElement report : log.getAsJsonArray("reports")) {
					JsonObject data = report.getAsJsonObject().getAsJsonArray("datalist").get(0).getAsJsonObject();
					if (data.get("starttime").getAsLong() >= shown) {
						booked[0] = data.getAsJsonArray("classlist").get(0).getAsJsonObject().get("classname").getAsString();
					}
				}
				return booked[0] != null;
			}
		});
		// The stay is booked to TabHomeActivity, which was shown, and not to ActivityVideoInfo,
		// which was on top when the pause came.
		assertEquals(TabHomeActivity.class.getName(), booked[0]);
	}

	@Test
	public void aRecommendTapOpensThatVideo() {
		TabHomeActivity home = start();
		ListView list = recommendList(home);
		View group = list.getAdapter().getView(2, null, list);
		GridView grid = (GridView) group.findViewById(R.id.gridview);
		// The grid is measured and laid out at 320 by 2000 before the click. performItemClick then
		// calls the grid's item listener for position 1 with id 1.
		grid.measure(0, 0);
		grid.layout(0, 0, 320, 2000);
		View cell = grid.getAdapter().getView(1, null, grid);
		grid.performItemClick(cell, 1, 1);
		// The click must start ActivityVideoInfo with the tapped video serialised under the extra
		// key vinfo.
		Intent detail = Host.nextStarted();
		assertEquals(ActivityVideoInfo.class.getName(), detail.getComponent().getClassName());
		VideoInfo video = (VideoInfo) detail.getSerializableExtra("vinfo");
		assertNotNull(video);
		assertEquals("越狱", video.getName());
	}
}
