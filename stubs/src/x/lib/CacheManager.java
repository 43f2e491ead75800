/* Stand-in for the X library's CacheManager: a named folder of cached images in the app's cache dir. */
package x.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class CacheManager {
	private final File dir;

	public CacheManager(Context context, String name) {
		dir = new File(context.getCacheDir(), name);
		dir.mkdirs();
	}

	public void clearCache() {
		File[] files = dir.listFiles();
		if (files != null) for (File f : files) f.delete();
	}

	public Bitmap readImage(String name) {
		return BitmapFactory.decodeFile(new File(dir, name).getPath());
	}
}
