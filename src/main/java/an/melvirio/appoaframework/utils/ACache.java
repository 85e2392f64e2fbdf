/*
 * Lazily creates one process-wide instance that points at an "ACache" directory under the app's
 * cache directory.
 */
package an.melvirio.appoaframework.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存：每个应用一个缓存目录
 */
public class ACache {
	private static ACache instance;
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * Synchronized, so two first calls cannot create two instances; later calls ignore ctx and
	 * return the first directory.
	 */
	public static synchronized ACache get(Context ctx) {
		if (instance == null) {
			File dir = new File(ctx.getCacheDir(), "ACache");
			dir.mkdirs();
			instance = new ACache(dir);
		}
		return instance;
	}
}
