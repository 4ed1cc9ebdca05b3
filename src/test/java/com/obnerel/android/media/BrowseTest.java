/*
 * Walks the video app's screens against the server that Host.server starts: the category grid to
 * the video list, list paging and ad rows, hot-word and typed search, the video detail with its
 * episodes, ads and comments, and retrying after a failed request. Screens are launched with
 * Host.launch, the activity intent a tap starts is read with Host.nextStarted, and every wait
 * polls a condition through Host.await. The row helpers render views straight from an adapter, so
 * the views checked are fresh renders, not the ones on screen.
 */
package com.obnerel.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.android.Host;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.AdListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.ivideo.R;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.category.ActivityCategory;
import com.obnerel.android.media.models.search.ActivitySearch;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.search.ActivityList;
import com.obnerel.android.media.models.vlist.show.ActivityShow;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.ResponseBean;

/** Category, video lists, search and the video detail, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	public static String toast() {
		// null while no toast has shown yet, so that a wait for one keeps waiting
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.obnerel.android.core.R.id.toast_message)).getText().toString();
	}

	/**
	 * Both conditions must hold, and the count must match exactly. For a ListView with header or
	 * footer views, getAdapter() returns the wrapping adapter, so the count includes them.
	 */
	public static void awaitRows(final AdapterView<?> list, final int count) {
		Host.await(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == count;
			}
		});
	}

	public static View row(AdapterView<?> list, int position) {
		// Renders with a null convertView, which gives a new view on each call. The view is not
		// attached to the list, but its own click listeners still run.
		return list.getAdapter().getView(position, null, list);
	}

	public static void tap(AdapterView<?> list, int position) {
		// The position is also passed as the item id.
		list.performItemClick(row(list, position), position, position);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static VideoInfo video(Intent intent) {
		// Fails unless the intent opens the detail screen. The video travels in the serializable
		// vinfo extra.
		assertEquals(ActivityVideoInfo.class.getName(), intent.getComponent().getClassName());
		return (VideoInfo) intent.getSerializableExtra("vinfo");
	}

	static ActivityShow moviesList() {
		// Opens the category grid, checks the first of its 4 rows and taps it. It then launches
		// the list screen with the intent the tap started, which carries the category with id 1 as
		// the ninfo extra.
		ActivityCategory category = Host.launch(ActivityCategory.class, null);
		AdapterView<?> grid = (AdapterView<?>) category.findViewById(R.id.listview_category);
		awaitRows(grid, 4);
		View movies = row(grid, 0);
		assertEquals("1", text(movies, R.id.item_num));
		assertEquals("电影", text(movies, R.id.c_title));
		tap(grid, 0);
		Intent show = Host.nextStarted();
		assertEquals("1", ((CategoryInfo) show.getSerializableExtra("ninfo")).getId());
		return Host.launch(ActivityShow.class, show);
	}

	/** The ad slots the welcome screen stores on the application. */
	static void adSlotsOnTheApplication() {
		final LCMediaAppliaction app = (LCMediaAppliaction) RuntimeEnvironment.getApplication();
		// Returns before the request completes. The three lists reach the application only when
		// onComplete runs.
		MediaSDKManagerImpl.getInstance(app).getAdList(new AdListRequestParams(app), new AndroidAsyncListener() {
			@Override
			public void onComplete(ResponseBean bean) {
				app.setAdInfoFirst(((AdListResponseBean) bean).getAdListFirst());
				app.setAdInfoNotFirst(((AdListResponseBean) bean).getAdListFirstNo());
				app.setAdInfoContent(((AdListResponseBean) bean).getAdListContent());
			}
		});
	}

	@Test
	public void aCategoryOpensItsVideos() {
		ActivityShow show = moviesList();
		ListView list = (ListView) show.findViewById(R.id.listView_photos);
		// Position 0 is not a video; the first video is at row 1.
		awaitRows(list, 22);
		View first = row(list, 1);
		assertEquals("大话西游", text(first, R.id.vod_title));
		assertEquals("演员： 周星驰", text(first, R.id.vod_actor));
		tap(list, 1);
		assertEquals("大话西游", video(Host.nextStarted()).getName());
	}

	@Test
	public void closedScreensLeaveNoWorkerThreadRunning() {
		Host.launch(ActivityCategory.class, null);
		// The baseline is taken with one screen already open, so workers of earlier screens count
		// toward it.
		final int before = workers();
		for (int i = 0; i < 2; i++) {
			// Two more screens are created and destroyed. The wait then requires the worker count
			// to fall back to the baseline or below.
			Robolectric.buildActivity(ActivityCategory.class).setup().destroy();
		}
		Host.await("the closed screens' workers to end", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return workers() <= before;
			}
		});
	}

	static int workers() {
		int n = 0;
		// Counts live threads whose name is exactly AsyncQueryWorker.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += "AsyncQueryWorker".equals(t.getName()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void leavingDuringTheFirstLoadAndComingBackStillLoads() {
		// The app's worker is busy until the screen has paused, so the list's first request waits.
		final CountDownLatch paused = new CountDownLatch(1);
		new AndroidAsyncHandler() {
			@Override
			public void doOperation() {
				try {
					// The wait is capped at 10 s, so the worker cannot block forever if the test
					// fails before countDown.
					paused.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}.start();
		ActivityShow screen = Host.launch(ActivityShow.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityShow.class).putExtra("ninfo", new CategoryInfo("1", "0", "电影", "movie")));
		// The order is pause, then release the worker, then resume. The list's request can only
		// run after the pause, yet it must still fill the list with 22 rows.
		new Instrumentation().callActivityOnPause(screen);
		paused.countDown();
		new Instrumentation().callActivityOnResume(screen);
		awaitRows((ListView) screen.findViewById(R.id.listView_photos), 22);
	}

	@Test
	public void theListPagesToItsEnd() throws Exception {
		adSlotsOnTheApplication();
		// Showing the first row preloads page 1; the tap waits until that page is cached anew, so
		// the load-more reads it from there.
		VideoListRequestParam next = new VideoListRequestParam(RuntimeEnvironment.getApplication());
		next.setCid("1");
		next.setPageNum(1);
		// The cache file is derived from the page-1 url for category 1. Deleting it first means a
		// length above 0 later proves the page was written during this test.
		final File cached = AndroidCacheUtils.getCacheFile(RuntimeEnvironment.getApplication(), next.getUrl());
		cached.delete();
		ListView list = (ListView) moviesList().findViewById(R.id.listView_photos);
		// With the ad slots stored, the list has 23 rows instead of 22. The ad is at adapter
		// position 3, while the message counts from the first video at row 1.
		awaitRows(list, 23);
		assertTrue("an ad row at position 2", ((VideoInfo) list.getAdapter().getItem(3)).isHasAd());
		Host.await("the preloaded page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cached.length() > 0;
			}
		});
		// The footer is rendered once from the last position and then clicked repeatedly. The
		// first click grows the list from 23 to 29 rows.
		View footer = row(list, list.getAdapter().getCount() - 1);
		footer.performClick();
		awaitRows(list, 29);
		// Two more clicks must add nothing: the count stays at 29 and the hint ends on the
		// all-loaded text. Each wait re-renders the last row and checks that its hint is visible.
		for (int page = 0; page < 2; page++) {
			footer.performClick();
			Host.await("the next page", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return footer().getVisibility() == View.VISIBLE;
				}

				TextView footer() {
					return (TextView) row(list, list.getAdapter().getCount() - 1)
							.findViewById(com.obnerel.android.core.R.id.xlistview_footer_hint_textview);
				}
			});
		}
		assertEquals(29, list.getAdapter().getCount());
		assertEquals("加载完毕，点击刷新！", text(footer, com.obnerel.android.core.R.id.xlistview_footer_hint_textview));
	}

	@Test
	public void anAdRowShowsItsCreativeAndOpensItsUrl() {
		adSlotsOnTheApplication();
		ListView list = (ListView) moviesList().findViewById(R.id.listView_photos);
		awaitRows(list, 23);
		// The creative text may be either of the two ad texts, whichever one the row shows.
		final View ad = row(list, 3).findViewById(R.id.adView);
		Host.await("the creative", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Arrays.asList("新游上线", "会员特惠").contains(text(ad, com.obnerel.android.core.R.id.text_ad));
			}
		});
		// The ad row's title view carries no tag.
		assertNull(row(list, 3).findViewById(R.id.vod_title).getTag());
		// Tapping the creative opens its target url with ACTION_VIEW.
		ad.performClick();
		Intent open = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://apps.example:8080/files/app.apk", open.getDataString());
	}

	@Test
	public void aHotWordFindsItsVideos() {
		ActivitySearch search = Host.launch(ActivitySearch.class, null);
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.listview_hot);
		// Six hot words load. Tapping the third passes its word as search_info to the results
		// screen, where row 1 of the three rows opens video 26.
		awaitRows(hot, 6);
		assertEquals("三国", text(row(hot, 2), R.id.search_tips_name));
		tap(hot, 2);
		Intent results = Host.nextStarted();
		assertEquals("三国", results.getStringExtra("search_info"));
		ListView list = (ListView) Host.launch(ActivityList.class, results).findViewById(R.id.listView_photos);
		awaitRows(list, 3);
		tap(list, 1);
		assertEquals("26", video(Host.nextStarted()).getvId());
	}

	@Test
	public void searchResultsPageToTheirEnd() {
		ListView list = (ListView) Host.launch(ActivityList.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityList.class).putExtra("search_info", "功夫")).findViewById(R.id.listView_photos);
		// Search results start at 22 rows and reach 25 after two footer clicks. The footer is
		// re-rendered before each click because the last position grows as pages arrive.
		awaitRows(list, 22);
		for (int page = 0; page < 2; page++) {
			View footer = row(list, list.getAdapter().getCount() - 1);
			footer.performClick();
			final TextView hint = (TextView) footer.findViewById(com.obnerel.android.core.R.id.xlistview_footer_hint_textview);
			Host.await("the next page", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return hint.getVisibility() == View.VISIBLE;
				}
			});
		}
		assertEquals(25, list.getAdapter().getCount());
	}

	@Test
	public void aTypedSearchWithNoMatchAndAnEmptyKeyword() {
		ActivitySearch search = Host.launch(ActivitySearch.class, null);
		// With an empty search box, the search button only shows a toast and starts no activity.
		search.findViewById(R.id.layout_search).performClick();
		assertEquals("请输入搜索关键词！", toast());
		assertNull(Host.nextStarted());

		((EditText) search.findViewById(R.id.edit_search)).setText("没有这部片");
		// A keyword with no results leads the list screen's load tips into the error state and
		// leaves the list gone.
		search.findViewById(R.id.layout_search).performClick();
		Intent results = Host.nextStarted();
		assertEquals("没有这部片", results.getStringExtra("search_info"));
		final ActivityList list = Host.launch(ActivityList.class, results);
		Host.await("the empty view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((LoadTipsView) list.findViewById(R.id.tips_load)).isError();
			}
		});
		assertEquals(View.GONE, list.findViewById(R.id.listView_photos).getVisibility());
	}

	/**
	 * Builds a VideoInfo with only the id set and every other field empty or 0. The names the
	 * tests check come from the detail the screen loads.
	 */
	static ActivityVideoInfo detail(String vid) {
		VideoInfo video = new VideoInfo(vid, "", "", "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", 0,
				"", "", "", "", "", "", "", "", "", "", "");
		final ActivityVideoInfo screen = Host.launch(ActivityVideoInfo.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityVideoInfo.class).putExtra("vinfo", video));
		// The screen counts as ready once the episode list container is visible.
		Host.await("the detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.findViewById(R.id.videoinfo_episodelist).getVisibility() == View.VISIBLE;
			}
		});
		return screen;
	}

	@Test
	public void theDetailShowsHeaderEpisodesAndItsBottomAd() {
		adSlotsOnTheApplication();
		ActivityVideoInfo screen = detail("24");
		View header = screen.findViewById(R.id.view_videoinfo_header);
		assertEquals("喜剧之王", text(header, R.id.vod_name));
		assertEquals("爆笑", text(header, R.id.vod_tips));
		ListView episodes = (ListView) screen.findViewById(R.id.listview_episodelist);
		// Video 24 has 2 episodes, and row 1 is labelled with its quality text.
		assertEquals(2, episodes.getAdapter().getCount());
		assertEquals("高清", text(row(episodes, 1), R.id.vod_title));

		// The banner is the first child of the bottom ad container. It must become visible showing
		// the bottom slot's text.
		final View banner = ((ViewGroup) screen.findViewById(R.id.adViewBaidu)).getChildAt(0);
		Host.await("the bottom banner", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getVisibility() == View.VISIBLE
						&& "底部推荐".equals(text(banner, com.obnerel.android.core.R.id.text_ad));
			}
		});

		// The intro tab shows the type text in its own panel.
		screen.findViewById(R.id.radiobutton_videoinfo_intro).performClick();
		assertEquals("喜剧片", text(screen.findViewById(R.id.videoinfo_infointro), R.id.tv_type));
	}

	@Test
	public void anEpisodeTapStartsItsPlayer() throws Exception {
		ActivityVideoInfo screen = detail("24");
		ListView episodes = (ListView) screen.findViewById(R.id.listview_episodelist);
		// Episode 0 opens a web page that carries the file url percent-encoded in its id
		// parameter. Episode 1 starts a player through its own action, with a data uri built from
		// the episode's fields.
		tap(episodes, 0);
		Intent page = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://video.vendor.example/video/index.php?id=http%3A%2F%2Fvideoserver.example%3A8080%2Ffiles%2Fv24_1.mp4&source=web",
				page.getDataString());
		tap(episodes, 1);
		Intent qvod = Host.nextStarted();
		assertEquals("QvodPlayer.VIDEO_PLAY_ACTION", qvod.getAction());
		assertEquals("qvod://123|ABC|喜剧之王.rmvb|", qvod.getDataString());

		// Without the Baidu player the download page opens instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// checkActivities(true) makes startActivity fail for any intent no registered activity
		// handles. The single browser registered for http VIEW intents leaves only web pages
		// openable.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
		ListView baidu = (ListView) detail("25").findViewById(R.id.listview_episodelist);
		tap(baidu, 0);
		assertTrue(Host.nextStarted().getDataString().contains("filename=baidushipin"));
	}

	static ListView comments(Activity screen) {
		// Switches to the comments tab before the comment list is used.
		screen.findViewById(R.id.radiobutton_videoinfo_commentlist).performClick();
		return (ListView) screen.findViewById(R.id.listview_commentlist);
	}

	@Test
	public void aCommentIsPostedThenShownAndATooLongOneIsRefused() {
		ActivityVideoInfo screen = detail("27");
		ListView list = comments(screen);
		EditText box = (EditText) screen.findViewById(R.id.edit_comment);
		// 201 characters is one over the limit, so the comment is refused with a toast.
		char[] longText = new char[201];
		Arrays.fill(longText, '好');
		box.setText(new String(longText));
		screen.findViewById(R.id.layout_commit).performClick();
		assertEquals("评论不得超过200个字符！", toast());

		box.setText("红楼梦拍得真好");
		// A valid comment is posted. The list grows to 3 rows, with the new comment at row 1 under
		// the guest user name.
		screen.findViewById(R.id.layout_commit).performClick();
		awaitRows(list, 3);
		assertEquals("提交成功！", toast());
		assertEquals("红楼梦拍得真好", text(row(list, 1), R.id.cm_desc));
		assertEquals("游客", text(row(list, 1), R.id.cm_user));
	}

	@Test
	public void aTapOnTheErrorViewRetries() {
		// The fault is set before the launch, so the category request fails. A tap on the error
		// view must then load the grid's 4 rows.
		Host.fault("/ivideo/categorylist.php");
		ActivityCategory category = Host.launch(ActivityCategory.class, null);
		final LoadTipsView tips = (LoadTipsView) category.findViewById(R.id.tips_load);
		Host.await("the error view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tips.isError();
			}
		});
		tips.performClick();
		awaitRows((AdapterView<?>) category.findViewById(R.id.listview_category), 4);

		// The same check for the hot-word list on the search screen, whose tips view is tips_info.
		Host.fault("/ivideo/hotsearchlist.php");
		ActivitySearch search = Host.launch(ActivitySearch.class, null);
		final LoadTipsView searchTips = (LoadTipsView) search.findViewById(R.id.tips_info);
		Host.await("the search error view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return searchTips.isError();
			}
		});
		searchTips.performClick();
		awaitRows((AdapterView<?>) search.findViewById(R.id.listview_hot), 6);

		ActivityVideoInfo screen = detail("28");
		// This fault is set after the detail has loaded, so only the comment list's request hits
		// it. Success here means the network error layout is gone after the tap.
		Host.fault("/ivideo/feedback.php");
		comments(screen);
		final LoadTipsView commentTips = (LoadTipsView) screen.findViewById(R.id.videoinfo_commentlist)
				.findViewById(R.id.tips_load);
		Host.await("the comments' error view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return commentTips.isError();
			}
		});
		commentTips.performClick();
		Host.await("the comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return commentTips.findViewById(com.obnerel.android.core.R.id.layout_tips_network).getVisibility() == View.GONE;
			}
		});
	}
}
