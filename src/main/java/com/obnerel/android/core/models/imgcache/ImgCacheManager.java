/*
 * Loads images from urls into views through a memory cache shared by the whole process. display
 * first records the url the view now waits for. It then shows the failed image for an empty url,
 * the cached bitmap on a hit, or else the loading image while a pool thread downloads and decodes
 * the bytes. The result is posted to the main looper and applied only if the view still waits for
 * that url. ImageViews get the bitmap through the displayer, which may scale it; any other view
 * gets it as a background drawable.
 */
package com.obnerel.android.core.models.imgcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.obnerel.android.core.models.thumbnail.core.BitmapDisplayConfig;
import com.obnerel.android.core.models.thumbnail.display.Displayer;
import com.obnerel.android.core.models.thumbnail.download.Downloader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: each instance keeps its own placeholders and scale flag; the memory cache, the loading
 * threads and the url each view waits for are shared. Call display on the UI thread.
 */
public class ImgCacheManager {

	/**
	 * Capacity is counted in bytes because sizeOf returns each bitmap's byte count: a 256 MB
	 * maximum heap gives 32 MB of bitmaps. The min keeps the cast to int from overflowing on a
	 * very large heap.
	 */
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Shared by all instances, so at most three downloads run at once and any further requests
	 * wait in the queue.
	 */
	private static final ExecutorService sPool = Executors.newFixedThreadPool(3);
	/**
	 * Results are posted here so that views are only touched on the main thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	/** The url each view waits for; kept here, not in the view's tag, which adapters use. */
	private static final Map<View, String> sPending = new WeakHashMap<View, String>();

	private final Context mContext;
	private final Downloader mDownloader = new HttpDownloader();
	private final Displayer mDisplayer = new BitmapDisplayer();
	private Bitmap mLoadingBitmap;
	private Bitmap mFailedBitmap;
	private boolean mScale;

	private ImgCacheManager(Context context) {
		// Keeping the application context means an instance does not hold an activity alive.
		mContext = context.getApplicationContext();
	}

	public static ImgCacheManager create(Context context) {
		return new ImgCacheManager(context);
	}

	public void configLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public void configLoadfailImage(int resId) {
		mFailedBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public void configIsScale(boolean scale) {
		mScale = scale;
	}

	public void display(ImageView imageView, String url) {
		display(imageView, url, mLoadingBitmap, mFailedBitmap, mScale);
	}

	public void display(ImageView imageView, String url, boolean scale) {
		display(imageView, url, mLoadingBitmap, mFailedBitmap, scale);
	}

	public void display(ImageView imageView, String url, Bitmap loading, Bitmap failed) {
		display(imageView, url, loading, failed, mScale);
	}

	/** The image becomes the view's background. */
	public void display(View view, String url) {
		display(view, url, mLoadingBitmap, mFailedBitmap, mScale);
	}

	private void display(final View view, final String url, Bitmap loading, final Bitmap failed,
			boolean scale) {
		if (view == null) {
			return;
		}
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setScale(scale);
		// This is recorded before the early returns, so a slower download started earlier for the
		// same view finds a different url and leaves the view alone.
		sPending.put(view, url);
		if (TextUtils.isEmpty(url)) {
			// show ignores a null bitmap, so with no failed image configured the view keeps
			// whatever it showed before.
			show(view, failed, config, false);
			return;
		}
		Bitmap cached = sCache.get(url);
		if (cached != null) {
			show(view, cached, config, true);
			return;
		}
		// Passing false sends the placeholder through loadFailDisplay, so it is never scaled.
		show(view, loading, config, false);
		sPool.execute(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				Bitmap bitmap = null;
				// A false result covers any non-200 status or exception, and decodeByteArray
				// returns null for bytes it can't decode; either way bitmap stays null.
				if (mDownloader.downloadToLocalStreamByUrl(url, out)) {
					byte[] bytes = out.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				if (bitmap != null) {
					// Only decoded bitmaps are cached, so a url that failed is fetched again on
					// the next display.
					sCache.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row that now waits for another url keeps its own image.
						if (url.equals(sPending.get(view))) {
							show(view, result != null ? result : failed, config, result != null);
						}
					}
				});
			}
		});
	}

	/**
	 * loaded picks the path for an ImageView: true goes through loadCompletedisplay, which may
	 * scale, and false sets the bitmap as it is. Other views ignore both loaded and config.
	 */
	private void show(View view, Bitmap bitmap, BitmapDisplayConfig config, boolean loaded) {
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			if (loaded) {
				mDisplayer.loadCompletedisplay((ImageView) view, bitmap, config);
			} else {
				mDisplayer.loadFailDisplay((ImageView) view, bitmap);
			}
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}

	/** Plain HTTP GET into the stream; true only for status 200 with the body copied. */
	static class HttpDownloader implements Downloader {
		@Override
		public boolean downloadToLocalStreamByUrl(String url, OutputStream outputStream) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setInstanceFollowRedirects(true);
				// Connecting and each read may take up to 20 s before a timeout exception turns
				// into false.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// Any other status, such as 204, 206 or a 404, counts as a failure even if it has
				// a body.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					outputStream.write(buf, 0, n);
				}
				in.close();
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/** Sets the bitmap, scaled to a laid-out view's size when the config asks for it. */
	static class BitmapDisplayer implements Displayer {
		@Override
		public void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config) {
			// Scaling needs a laid-out view, since before layout both sizes are 0 and the bitmap
			// is set at its own size. Scaling ignores aspect ratio: a 400x300 bitmap in a 200x200
			// view becomes 200x200.
			if (config != null && config.isScale() && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, imageView.getWidth(), imageView.getHeight(), true);
			}
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void loadFailDisplay(ImageView imageView, Bitmap bitmap) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
