/*
 * Loads one bitmap by URL into the ImageView inside a given view, with a progress bar shown while
 * it waits. A download call first looks in the app-wide cache on AppActivity; a hit is shown at
 * once and the task never runs, while a miss starts the background fetch. Success and failure both
 * come back through this class's own InternetImageDelegate methods, which update the view and
 * cache, and are then forwarded to the optional sender. As an AsyncTask it can be executed only
 * once, so each download needs a new instance.
 */
package com.zaltevio.object;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selvador.community.AppActivity;
import com.selvador.community.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncImageLoader extends
		AsyncTask<String, Void, Bitmap> implements InternetImageDelegate {
	
	/**
	 * Held weakly so a pending download does not keep the view alive; each use checks for null.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private String url;
	private InternetImageDelegate sender=null;
	private ProgressBar progress;
	public AsyncImageLoader(View view)
	{
		ImageView imageView = (ImageView)view.findViewById(R.id.async_imageview);
		imageView.setFocusable(false);
		progress=(ProgressBar)view.findViewById(R.id.progress_bar);
		progress.setFocusable(false);
		imageViewReference = new WeakReference<ImageView>(imageView);
	}
	public void downloadImageFromInternet(String url)
	{
		this.url=url;
		// Clears a delegate left from an earlier two-argument call so it is not told about this
		// image.
		sender=null;
		if(progress!=null)
		{
			progress.setVisibility(View.VISIBLE);
		}
		if(!isCacheImage(this.url))
		{
			execute(url);
		}

	}
	public void downloadImageFromInternet(String url,InternetImageDelegate sender)
	{
		this.url=url;
		this.sender=sender;
		if(progress!=null)
		{
			progress.setVisibility(View.VISIBLE);
		}
		if(!isCacheImage(this.url))
		{
			execute(url);
		}
	}
	private boolean isCacheImage(String url)
	{
		boolean result=false;
		// Cache entries are keyed by the exact URL string.
		Bitmap bmp=AppActivity.appActivity.getCacheImageByName(url);
		if(bmp!=null)
		{
			internetImageReady(bmp);
			if(sender!=null)
			{
				this.sender.internetImageReady(bmp);
			}
			result=true;
		}
		return result;
	}
	@Override
	protected Bitmap doInBackground(String ... params) {
		this.url=params[0];
		URL oURL;
		Bitmap bmp = null;
		try
		{
			oURL = new URL(url);
			// closing the stream also releases its connection
			InputStream in = oURL.openConnection().getInputStream();
			try {
				bmp= BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// A malformed URL or a failed read leaves bmp null, which onPostExecute reports as an
		// error.
		return bmp;
	}
	// Once complete, see if ImageView is still around and set bitmap.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (imageViewReference != null) {

			ImageView imageView = imageViewReference.get();
			if (imageView != null && bitmap == null) {
				// the download failed: nothing is shown or cached
				internetImageErorr();
				if(sender!=null)
				{
					this.sender.internetImageErorr();
				}
			}
			else if (imageView != null) {
				internetImageReady(bitmap);
				if(sender!=null)
				{

					this.sender.internetImageReady(bitmap);
				}
			}
		}
	}
	@Override
	protected void onPreExecute() {
		// The progress bar is already shown; onPostExecute reports the image or the error.
	}
	@Override
	public void internetImageReady(Bitmap internetImage) {
		ImageView imageView = imageViewReference.get();
		if(imageView!=null)
		{
			imageView.setImageBitmap(internetImage);
			imageView.setVisibility(View.VISIBLE);
			// Caches only while the ImageView still exists; a cache hit also passes through here
			// and stores the same bitmap again under the same URL.
			AppActivity.appActivity.addCacheImageByName(url, internetImage);
		}
		if(progress!=null)
		{
			progress.setVisibility(View.GONE);
		}
	}
	@Override
	public void internetImageErorr() {
		if(progress!=null)
		{
			progress.setVisibility(View.GONE);
		}
	}
}
