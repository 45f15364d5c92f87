/*
 * Returns promoted-app icons from a file cache, or downloads them on two background threads and
 * reports back on the main thread. loadBitmap first checks packageName.png in the given directory.
 * On a miss it registers the file path in PENDING and downloads once, and every callback that
 * asked for that path meanwhile gets the same result. download streams into a temp file and
 * renames it into place only after it decodes, so the cache keeps only decodable files.
 */
package app.rate.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.promo.AppInfo;
import app.rate.AdLoader;
import lib.http.client.HttpHelper;

/**
 * 异步加载推荐应用的图标, 缓存在图标目录
 */
public class AsyncImageLoader {

	public interface ImageLoadCallback {
		void onImageLoaded(String url, Bitmap bitmap);
	}

	/**
	 * With two threads, at most two icons download at once and further downloads queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	// 正在下载的图标文件和等待它的回调, 只在主线程读写
	private static final Map<String, List<ImageLoadCallback>> PENDING = new HashMap<>();
	/**
	 * Posts download results to the main thread, where PENDING is read and written, so loadBitmap
	 * must also run there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap loadIcon(Context context, AppInfo app, ImageLoadCallback callback) {
		// Both entry points use AdLoader.iconPath as the cache directory.
		return loadBitmap(AdLoader.iconPath, app, callback);
	}

	public Bitmap loadImage(Context context, AppInfo app, ImageLoadCallback callback) {
		return loadBitmap(AdLoader.iconPath, app, callback);
	}

	/**
	 * 返回缓存的图标; 没有缓存时后台下载并保存, 完成后在主线程交给 callback, 此时返回 null.
	 * 同一图标正在下载时不再下载, callback 等同一次下载的结果
	 */
	public Bitmap loadBitmap(final String dir, final AppInfo app, final ImageLoadCallback callback) {
		// Without a URL there is nothing to cache or download, and the callback is neither kept
		// nor called.
		if (app.iconUrl == null) {
			return null;
		}
		final File file = new File(dir, app.packageName + ".png");
		if (file.exists()) {
			Bitmap cached = BitmapFactory.decodeFile(file.getPath());
			// A cached file that fails to decode falls through to a new download, which replaces
			// it if that download succeeds.
			if (cached != null) {
				return cached;
			}
		}
		// Keyed by file path, so two requests for the same package share one download even when
		// their AppInfo objects differ.
		List<ImageLoadCallback> waiting = PENDING.get(file.getPath());
		if (waiting == null) {
			waiting = new ArrayList<>();
			PENDING.put(file.getPath(), waiting);
			EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = download(app.iconUrl, file);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Removing the entry here lets a later request for this icon start a
							// fresh download, for example after this one returned null.
							for (ImageLoadCallback waitingCallback : PENDING.remove(file.getPath())) {
								waitingCallback.onImageLoaded(app.iconUrl, bitmap);
							}
						}
					});
				}
			});
		}
		// A null callback still starts the download, which then only fills the cache.
		if (callback != null) {
			waiting.add(callback);
		}
		return null;
	}

	// 下载到临时文件后改名, 主线程不会读到一半的文件
	private static Bitmap download(String url, File file) {
		// Makes a single attempt and returns null when the request fails or the answer is not 2xx.
		HttpEntity entity = HttpHelper.getEntity(url, null, 1);
		if (entity == null) {
			return null;
		}
		File tmp = null;
		try {
			file.getParentFile().mkdirs();
			// The temp file sits in the target's directory, so renameTo moves it within one
			// filesystem.
			tmp = File.createTempFile("icon", ".tmp", file.getParentFile());
			try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(tmp)) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(tmp.getPath());
			// Renamed only when the bytes decode; clearing tmp stops finally from deleting the
			// renamed file. If the rename fails, the bitmap is still returned but the temp file is
			// deleted, so the next call downloads again.
			if (bitmap != null && tmp.renameTo(file)) {
				tmp = null;
			}
			return bitmap;
		} catch (IOException e) {
			return null;
		} finally {
			if (tmp != null) {
				tmp.delete();
			}
		}
	}
}
