package com.obnerel.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.obnerel.android.ivideo.R;
import com.obnerel.android.main.MainActivity;
import com.obnerel.android.media.models.home.TabHomeActivity;
import com.obnerel.android.media.models.welcome.ActivityWelcome;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The run command (mvn -q test -Dtest=AppRun): starts the replacement server and the app as Android does
 * (the manifest's application, then the launcher activity), runs until the home screen shows the recommend
 * groups, prints the texts on screen and saves a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		// Started first so the app's earliest requests reach it.
		Host.server();
		Host.launch(MainActivity.class, null);
		// The main activity starts the welcome screen, and that one starts the home screen.
		Host.follow(ActivityWelcome.class);
		final TabHomeActivity home = Host.follow(TabHomeActivity.class);
		Host.await("the recommend groups", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) home.getLocalActivityManager().getCurrentActivity()
						.findViewById(R.id.listView_photos);
				// A visible list means a non-empty reply has been shown.
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 2;
			}
		});
		// Let the posters arrive.
		for (int i = 0; i < 20; i++) {
			// Each await idles the main looper 50 ms before its always-true check, so 20 rounds
			// move the looper clock about 1 s while the sleeps give background loads real time.
			Host.await("a moment", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return true;
				}
			});
			Thread.sleep(50);
		}
		System.out.println("Screen " + home.getClass().getSimpleName() + ":");
		for (String text : Host.texts(home.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		System.out.println("Screenshot: " + screenshot(home, "home.png"));
	}

	static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Needs a laid-out decor view, because Bitmap.createBitmap throws for a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name);
		// Creates target/screens if it does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
