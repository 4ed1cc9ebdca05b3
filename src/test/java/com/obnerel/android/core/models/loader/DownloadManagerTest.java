/*
 * Runs the download manager against ReplacementServer: the service the app starts at launch, the
 * task manager singleton, the task database and the all-tasks screen. Tests add tasks by url and
 * poll through Host.await until a task reaches a given status and finish flag. They then compare
 * the saved file byte for byte with the served one and use the server's request log to check the
 * Range header that was sent. Before each test, external storage is mounted and the service is
 * started with the intent the application itself requested, so the service is running before any
 * task is added.
 */
package com.obnerel.android.core.models.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.loader.databasea.DBManagerImpl;
import com.obnerel.android.core.models.loader.service.DownloadService;
import com.obnerel.android.core.models.loader.settings.Settings;
import com.obnerel.android.core.models.loader.settings.SettingActivity;
import com.obnerel.android.core.models.loader.tests.LoadInfoActivity;
import com.obnerel.android.core.models.loader.tests.LoadTestActivity;
import com.obnerel.android.core.models.loader.ui.ActivityAllDownloadTasks;
import com.obnerel.android.core.models.loader.ui.ActivityTaskAdd;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;
import com.obnerel.android.Host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.ReplacementServer;

/** The download manager as the app starts it, against files served with Content-Length and Range. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private static final String FILES = "http://apps.example:8080/files/";
	/**
	 * Bytes of the file the server hands out, read once from disk for the whole class; every
	 * finished download must equal them.
	 */
	private static byte[] served;

	private Application app;
	private IDownloadTaskManager manager;
	private DownloadService service;

	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
		served = Files.readAllBytes(new File("stubs/server/data/files/app.apk").toPath());
	}

	@Before
	public void startTheServiceTheAppAskedFor() {
		// The mounted state plus 1000 total, free and available blocks for the external storage
		// directory give the download code usable storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		app = RuntimeEnvironment.getApplication();
		// The application must already have asked for DownloadService. Its intent is replayed so
		// the service receives the same command it gets in the app.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
		// Every task in these tests is read back through this singleton.
		manager = DownlaodTaskManagerImpl.getInstance(app);
	}

	/**
	 * Scans all tasks and returns the first whose resourceUrl matches. It returns null when there
	 * is none, which status() and the delete checks rely on.
	 */
	private DownloadTaskInfo task(String url) {
		for (DownloadTaskInfo info : manager.queryAllTask()) {
			if (url.equals(info.resourceUrl)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * True once a task for the url exists with exactly this taskStatus and isFinish pair. The
	 * tests' wait labels name the pairs: 2/0 running, 3/1 success, 4/1 failed, 5/1 paused.
	 */
	private Callable<Boolean> status(final String url, final int status, final int isFinish) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				DownloadTaskInfo t = task(url);
				return t != null && t.taskStatus == status && t.isFinish == isFinish;
			}
		};
	}

	/**
	 * Reads the server's request log, takes the text starting at the last GET record for the path,
	 * and cuts out the value between `"range":"` (9 characters) and `","useragent"`. For example,
	 * a record containing `"range":"bytes=0-","useragent"` gives bytes=0-. It relies on that key
	 * order. If the path was never requested, lastIndexOf gives -1 and substring throws.
	 */
	private static String lastGetRange(String path) throws Exception {
		String log = IOUtils.toString(new URL("http://apps.example:8080/files-log"), "UTF-8");
		String get = log.substring(log.lastIndexOf("{\"method\":\"GET\",\"path\":\"" + path + "\""));
		return get.substring(get.indexOf("\"range\":\"") + 9, get.indexOf("\",\"useragent\""));
	}

	@Test
	public void aTaskAddedByUrlDownloadsToTheEnd() throws Exception {
		String url = FILES + "app.apk";
		manager.addDownloadTaskByUrl(url);
		// Adding the same url a second time must not create a second task, as the size check below
		// requires.
		manager.addDownloadTaskByUrl(url);
		Host.await("success", status(url, 3, 1));
		DownloadTaskInfo done = task(url);
		assertEquals(1, manager.queryAllTask().size());
		assertEquals(100, done.progress);
		assertEquals(new File(Settings.getDownloadDir(app), "app.apk"), done.file);
		assertArrayEquals(served, Files.readAllBytes(done.file.toPath()));
		// No .tmp file may remain next to the finished one, and the only request made asked for
		// the file from byte 0.
		assertFalse(new File(Settings.getDownloadDir(app), "app.apk.tmp").exists());
		assertEquals("bytes=0-", lastGetRange("/files/app.apk"));
		assertEquals(1, manager.querySuccessTask().size());
	}

	@Test
	public void pauseStopsTheThreadAndResumeContinuesWithARange() throws Exception {
		String url = FILES + "slow/app.apk";
		manager.addDownloadTaskByUrl(url);
		// Waits for status 2 with some bytes already written, so the pause catches a download that
		// is under way.
		Host.await("running", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				DownloadTaskInfo t = task(url);
				return t != null && t.taskStatus == 2 && t.currentSize > 0;
			}
		});
		String id = task(url).resourceId;
		manager.pauseDownloadTask(id);
		Host.await("paused", status(url, 5, 1));
		File temp = task(url).file;
		// A length that stays the same over 400 ms shows the worker stopped writing after the
		// pause. A length between 0 and the full size shows the file is partial.
		long partial = temp.length();
		Thread.sleep(400);
		assertEquals(partial, temp.length());
		assertTrue(partial > 0 && partial < served.length);

		manager.revertDownloadTask(id);
		Host.await("success", status(url, 3, 1));
		assertArrayEquals(served, Files.readAllBytes(task(url).file.toPath()));
		// The resumed request must ask only for the rest; with 4096 bytes kept, the header would
		// be bytes=4096-.
		assertEquals("bytes=" + partial + "-", lastGetRange("/files/slow/app.apk"));
	}

	@Test
	public void deleteRemovesTheRowAndTheFile() throws Exception {
		final String url = FILES + "slow/app.apk";
		manager.addDownloadTaskByUrl(url);
		Host.await("running", status(url, 2, 0));
		final File temp = task(url).file;
		// Deleting a running task must remove both the database row and the part file; the wait
		// gives the worker time to stop.
		manager.deleteDownloadTask(task(url).resourceId);
		Host.await("deleted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return task(url) == null && !temp.exists();
			}
		});
	}

	@Test
	public void aUrlThatDoesNotAnswerFailsAndTheListShowsIt() throws Exception {
		// This host does not answer, so the task must end as failed with errorCode 5.
		String url = "http://nowhere.example:8080/files/app.apk";
		manager.addDownloadTaskByUrl(url);
		Host.await("failed", status(url, 4, 1));
		assertEquals(5, task(url).errorCode);

		// The all-tasks screen must list the failed task with its failed text and a visible resume
		// button. Row 0 is rendered straight from the grid's adapter.
		ActivityAllDownloadTasks screen = Robolectric.buildActivity(ActivityAllDownloadTasks.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) screen.findViewById(R.id.gridview_download_all);
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("下载失败", ((TextView) row.findViewById(R.id.download_status)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_resume).getVisibility());

		// Deleting asks for confirmation, and the dialog's positive button (android.R.id.button1)
		// confirms it.
		row.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		Host.await("deleted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return manager.queryAllTask().isEmpty();
			}
		});
		// One second of main-looper time lets the screen refresh before its empty view is checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.download_no_data).getVisibility());
	}

	@Test
	public void theServiceRestartsATaskLeftRunningByAKilledProcess() throws Exception {
		String url = FILES + "app.apk";
		// Writes a row straight to the database with status 2, as a process killed mid-download
		// would leave it. Nothing calls the manager, yet the task must still reach success.
		DownloadTaskInfo left = new DownloadTaskInfo(app);
		left.resourceUrl = url;
		left.setDefaultValueIfNeed();
		left.taskStatus = 2;
		DBManagerImpl.getInstance(app).addTask(left);
		Host.await("success", status(url, 3, 1));
		assertArrayEquals(served, Files.readAllBytes(task(url).file.toPath()));

		// A sticky restart hands the service a null intent.
		DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
		// The service must handle a null intent without throwing, and a lookup of an unknown
		// resource id must return null.
		restarted.onStartCommand(null, 0, 2);
		assertNotNull(restarted);
		assertNull(manager.queryTaskInfoByResId("none"));
	}

	@Test
	public void aFailedTaskRetriesInItsOwnSlotWhenTheLimitIsReached() throws Exception {
		// One download at a time; a part left from a larger file than the one served now fails the
		// first try, and the retry starts the file again.
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("max_download_count", 1)
				.commit();
		String url = FILES + "app.apk";
		File dir = new File(Settings.getDownloadDir(app));
		dir.mkdirs();
		// A part file 10 bytes longer than the served file sits where the download will write, so
		// the first try fails. With max_download_count set to 1, the retry must still run and
		// write the whole file again.
		Files.write(new File(dir, "app.apk.tmp").toPath(), new byte[served.length + 10]);
		manager.addDownloadTaskByUrl(url);
		final Callable<Boolean> done = status(url, 3, 1);
		Host.await("success", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The network comes up again, as DownloadReceiver tells the service, so the retry
				// need not wait for its time.
				service.onStartCommand(new Intent("com.android.plug.downloader.netchange.wakeup.service"), 0, 2);
				return done.call();
			}
		});
		assertArrayEquals(served, Files.readAllBytes(task(url).file.toPath()));
	}

	@Test
	public void theAddSettingsAndTestScreensOpenWithTheirLayouts() {
		// Opens the add, settings and two test screens. Each must inflate its layout, checked
		// through one view or the window, and the add screen's info text must start with
		// TaskInfo:.
		TextView info = (TextView) Robolectric.buildActivity(ActivityTaskAdd.class).setup().get()
				.findViewById(R.id.show_info);
		assertTrue(info.getText().toString().startsWith("TaskInfo:"));
		assertNotNull(Robolectric.buildActivity(SettingActivity.class).setup().get().getWindow());
		assertNotNull(Robolectric.buildActivity(LoadTestActivity.class).setup().get().findViewById(R.id.downlaod_list));
		assertNotNull(Robolectric.buildActivity(LoadInfoActivity.class).setup().get().findViewById(R.id.tv_speed));
	}
}
