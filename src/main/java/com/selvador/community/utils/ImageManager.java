/*
 * Shows the bitmap for a url in an AsyncImageView. A cached bitmap is shown at once; otherwise a
 * new thread downloads and decodes it, caches it on success, and posts the result to the UI thread
 * through the given activity. The cache map is locked on itself because download threads write to
 * it while the UI thread reads it.
 */
package com.selvador.community.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltevio.object.AsyncImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images off the main thread and keeps them in memory by url.
 */
public class ImageManager {
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Context context;

	public ImageManager(Context context) {
		this.context = context;
	}

	public void displayImage(final String url, final Activity activity, final AsyncImageView imageView) {
		Bitmap cached;
		synchronized (cache) {
			cached = cache.get(url);
		}
		if (cached != null) {
			show(url, cached, imageView);
			return;
		}
		new Thread() {
			public void run() {
				Bitmap bmp = null;
				try {
					InputStream is = new URL(url).openStream();
					bmp = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					NSLog.print("displayImage Error: " + e);
				}
				// Failed downloads are not cached, so a later call tries again, and a null result
				// still goes to show so that the view reports the error.
				if (bmp != null) {
					synchronized (cache) {
						cache.put(url, bmp);
					}
				}
				final Bitmap result = bmp;
				// View changes must run on the UI thread, not on the download thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						show(url, result, imageView);
					}
				});
			}
		}.start();
	}

	// The view may have been reused for another url meanwhile; only its current url is shown.
	private void show(String url, Bitmap bmp, AsyncImageView imageView) {
		// The caller must tag imgView with the url before calling; otherwise neither the bitmap
		// nor the error is ever shown.
		if (imageView.imgView == null || !url.equals(imageView.imgView.getTag())) return;
		if (bmp == null) {
			imageView.internetImageErorr();
			return;
		}
		imageView.imgView.setImageBitmap(bmp);
		imageView.imgView.setVisibility(android.view.View.VISIBLE);
		if (imageView.progress != null) imageView.progress.setVisibility(android.view.View.GONE);
		imageView.internetImageReady(bmp);
	}
}
