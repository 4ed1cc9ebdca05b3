/*
 * Drives the library's widgets inside a Robolectric activity and pins what the screens rely on:
 * the image loader's placeholders, served images and handling of a reused view, the
 * pull-to-refresh list with its header and footer, the paging adapter, the tips views, the tab
 * label, the custom dialog and the sliding-menu screen. The image tests fetch from
 * ReplacementServer, which the class starts once. They wait by idling the main looper between
 * short sleeps, because the loads finish off the main thread. JUnit makes a new instance for each
 * test method, so each test gets its own activity and its own `fresh` suffix.
 */
package com.obnerel.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.widget.dialog.AndroidDialog;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.slidingmenu.example.BaseActivity;
import com.obnerel.android.core.widget.tabhost.AndroidTabView;
import com.obnerel.android.core.widget.tips.ListTipsView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.tips.SearchTipsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obnerel.android.Host;

import stubserver.ReplacementServer;

/** The core widgets as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Base of every image url requested here; each request appends a file name and the `fresh`
	 * suffix.
	 */
	private static final String FILES = "http://videoserver.example:8080/files/";
	/** Keeps this test's urls out of what earlier tests left in the shared memory cache. */
	private final String fresh = "?test=" + System.nanoTime();

	@BeforeClass
	public static void server() {
		// Runs once before any test, so the image urls answer for the whole class.
		ReplacementServer.start();
	}

	/**
	 * Built and fully set up (created, started, resumed) for each test instance, and used as the
	 * context of every widget in that test.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Runs the main looper until the view's bitmap is no longer the given one, or 10 s pass. */
	private static Bitmap awaitChange(ImageView view, Bitmap from) throws InterruptedException {
		// 200 rounds of 50 ms cap the wait at about 10 s. Each round first runs the pending
		// main-looper tasks, so a result posted to the main thread reaches the view before it is
		// checked.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Bitmap now = bitmap(view);
			// Compares references, not pixels: any new Bitmap object counts as a change, even one
			// holding the same image.
			if (now != from) {
				return now;
			}
			Thread.sleep(50);
		}
		// On timeout it returns whatever the view shows, so the failure is reported by the
		// caller's assertion rather than by this helper.
		return bitmap(view);
	}

	private static Bitmap bitmap(ImageView view) {
		// Null when the view has no drawable; a drawable that is not a BitmapDrawable would fail
		// the cast.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void imageLoaderShowsServedImagesAndItsPlaceholders() throws Exception {
		ImgCacheManager loader = ImgCacheManager.create(activity);
		loader.configLoadingImage(R.drawable.ic_launcher);
		loader.configLoadfailImage(R.drawable.obnerel_img_empty);
		ImageView view = new ImageView(activity);

		// An empty url gets the load-failed image at once, with no idling. The next line
		// identifies it by the resource the bitmap was created from.
		loader.display(view, "");
		assertEquals(shadowOf(bitmap(view)).getCreatedFromResId(), R.drawable.obnerel_img_empty);

		// The loading image must be in place as soon as display returns. awaitChange then waits
		// for it to be replaced by the served 60 x 80 image.
		loader.display(view, FILES + "p1.png" + fresh);
		Bitmap loading = bitmap(view);
		assertEquals(R.drawable.ic_launcher, shadowOf(loading).getCreatedFromResId());
		Bitmap served = awaitChange(view, loading);
		assertEquals(60, served.getWidth());
		assertEquals(80, served.getHeight());

		// A file the server does not have ends in the load-failed image. The wait starts from what
		// the view shows right after the call.
		loader.display(view, FILES + "missing.png" + fresh);
		assertEquals(R.drawable.obnerel_img_empty, shadowOf(awaitChange(view, bitmap(view))).getCreatedFromResId());

		// A plain view gets the image as its background.
		View plain = new View(activity);
		// There is no wait here. The same url was loaded a few lines above, and the assertion on
		// the next line needs the image in place when display returns.
		loader.display(plain, FILES + "p1.png" + fresh);
		assertEquals(60, ((BitmapDrawable) plain.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void aRecycledRowKeepsItsOwnImage() throws Exception {
		ImgCacheManager loader = ImgCacheManager.create(activity);
		ImageView row = new ImageView(activity);
		// Two urls are given to one view, as happens to a recycled list row. Only the second one,
		// the 120 x 40 image, may end up shown.
		loader.display(row, FILES + "splash.png" + fresh);
		loader.display(row, FILES + "ad1.png" + fresh);
		// Waits from null, that is, for the first bitmap the view gets at all.
		Bitmap shown = awaitChange(row, null);
		// Another second of idling gives the first request time to finish. A late result for the
		// first url would replace the bitmap and fail assertSame.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertSame(shown, bitmap(row));
		assertEquals(120, bitmap(row).getWidth());
		assertEquals(40, bitmap(row).getHeight());
	}

	/**
	 * Minimal adapter for the list tests: every row is a new TextView holding its item's text, and
	 * convertView is ignored.
	 */
	static class Rows extends AndroidBaseAdapter<String> {
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			TextView v = new TextView(parent.getContext());
			v.setText(String.valueOf(getItem(position)));
			return v;
		}
	}

	@Test
	public void listRefreshesOnAPullAndLoadsMoreFromItsFooter() {
		AndroidListView list = new AndroidListView(activity);
		final List<String> calls = new ArrayList<String>();
		list.setPullLoadEnable(true);
		list.setAndroidListViewListener(new AndroidListView.AndroidListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		Rows rows = new Rows();
		rows.resetList(Arrays.asList("a", "b"));
		list.setAdapter(rows);
		activity.setContentView(list);
		// Idling attaches and lays out the list before the gesture and the child lookup below.
		shadowOf(Looper.getMainLooper()).idle();

		// Host.pullDown acts on the laid-out list, and only onRefresh may fire.
		Host.pullDown(list);
		assertEquals(Arrays.asList("refresh"), calls);
		list.stopRefresh();

		// Header and footer are not items: the list never reports a tap on them.
		assertFalse(list.getAdapter().isEnabled(0));
		// These positions come from the list's wrapping adapter: 0 is the header, 1 and 2 are the
		// two items, and 3 is the footer.
		assertFalse(list.getAdapter().isEnabled(3));
		assertTrue(list.getAdapter().isEnabled(1));

		// The last child of the laid-out list is taken as the footer, and a click on it must
		// trigger onLoadMore.
		View footer = list.getChildAt(list.getChildCount() - 1);
		footer.performClick();
		assertEquals(Arrays.asList("refresh", "more"), calls);
		list.stopLoadMore();
		// After stopLoadMore, setFooterMessage must replace the footer's hint text with the given
		// text.
		list.setFooterMessage("已加载至最后一页！");
		assertEquals("已加载至最后一页！",
				((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
	}

	@Test
	public void adapterReportsItsPageEdgesAndToleratesOutOfRangeRows() {
		Rows rows = new Rows();
		final List<String> calls = new ArrayList<String>();
		rows.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageTop() {
				calls.add("top");
			}

			@Override
			public void onPageBottom() {
				calls.add("bottom");
			}

			@Override
			public void onListTop() {
			}
		});
		// The adapter holds five rows, added in two batches. Rendering row 3 must report the page
		// top and row 4 the page bottom, in that order, and nothing else may be reported.
		rows.resetList(Arrays.asList("a", "b", "c"));
		rows.appendToList(Arrays.asList("d", "e"));
		ViewGroup parent = new android.widget.FrameLayout(activity);
		rows.getView(3, null, parent);
		rows.getView(4, null, parent);
		assertEquals(Arrays.asList("top", "bottom"), calls);
		// Positions below 0, or equal to the count, give null instead of throwing.
		assertNull(rows.getItem(-1));
		assertNull(rows.getItem(5));
		// Resetting with null leaves an empty adapter, not an exception.
		rows.resetList(null);
		assertEquals(0, rows.getCount());
	}

	@Test
	public void tipsViewsSwitchBetweenTheirStates() {
		// Loading is not an error. The network and empty variants both count as errors, and they
		// differ only in whether the network layout is visible. hide() makes the whole view gone.
		LoadTipsView load = new LoadTipsView(activity);
		load.showLoadingView();
		assertTrue(load.isLoading());
		assertFalse(load.isError());
		load.showNetworkInfo();
		assertTrue(load.isError());
		assertEquals(View.VISIBLE, load.findViewById(R.id.layout_tips_network).getVisibility());
		load.showEmptyInfo();
		assertTrue(load.isError());
		assertEquals(View.GONE, load.findViewById(R.id.layout_tips_network).getVisibility());
		load.hide();
		assertEquals(View.GONE, load.getVisibility());

		ListTipsView list = new ListTipsView(activity);
		list.showLoadingView();
		assertTrue(list.isLoading());
		// A failure message ends loading and shows its text with the icon. showMsg shows its text
		// with the icon gone.
		list.showFailMsg("登录异常");
		assertFalse(list.isLoading());
		assertEquals("登录异常", ((TextView) list.findViewById(R.id.toast_message)).getText().toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.toast_icon).getVisibility());
		list.showMsg("纯文本");
		assertEquals(View.GONE, list.findViewById(R.id.toast_icon).getVisibility());

		SearchTipsView search = new SearchTipsView(activity);
		search.showHappyMsg("找到了");
		assertEquals("找到了", ((TextView) search.findViewById(R.id.toast_message)).getText().toString());
		search.showLoadingView();
		assertTrue(search.isLoading());
	}

	@Test
	public void tabViewShowsItsLabel() {
		// The label comes from the tabText attribute in the AttributeSet passed to the
		// constructor.
		AndroidTabView tab = new AndroidTabView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.tabText, "首页").build());
		assertEquals("首页", ((TextView) tab.findViewById(R.id.text_tab)).getText().toString());
	}

	@Test
	public void dialogButtonsReportWhichWasPressed() {
		final List<Integer> which = new ArrayList<Integer>();
		// The listener records each button code and dismisses the dialog, so the dialog is closed
		// after the two clicks.
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				which.add(w);
				dialog.dismiss();
			}
		};
		// The neutral button is placed in dialog_ok and must report BUTTON_POSITIVE. The negative
		// button sits in dialog_cancel.
		AndroidDialog dialog = new AndroidDialog.Builder(activity).setTitle("升级").setMessage("是否更新？")
				.setNeutralButton("是", l).setNegativeButton("否", l).create();
		dialog.show();
		assertEquals("升级", ((TextView) dialog.findViewById(R.id.dialog_title_txt)).getText().toString());
		assertEquals("是", ((TextView) dialog.findViewById(R.id.dialog_ok)).getText().toString());
		dialog.findViewById(R.id.dialog_ok).performClick();
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), which);
		assertFalse(dialog.isShowing());

		// The dialog is only created, not shown. With only a negative button set, the ok view is
		// gone and can already be looked up.
		AndroidDialog single = new AndroidDialog.Builder(activity).setNegativeButton("好", l).create();
		assertEquals(View.GONE, single.findViewById(R.id.dialog_ok).getVisibility());
	}

	@Test
	public void slidingScreenTogglesItsRightMenuAndExitsOnASecondBack() {
		final BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// Each menu key press toggles the secondary menu: the first press opens it and the second
		// closes it.
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		assertTrue(screen.getSlidingMenu().isSecondaryMenuShowing());
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		assertFalse(screen.getSlidingMenu().isSecondaryMenuShowing());

		// The first back press alone must leave the screen open. The second one runs through
		// Host.triesToExit, which must return true, and it finishes the screen.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertTrue(Host.triesToExit(new Runnable() {
			@Override
			public void run() {
				screen.onBackPressed();
			}
		}));
		assertTrue(screen.isFinishing());
	}
}
