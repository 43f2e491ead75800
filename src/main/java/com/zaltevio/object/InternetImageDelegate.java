/*
 * Callback pair an image loader uses to report a loaded bitmap or a failure.
 */
package com.zaltevio.object;

import android.graphics.Bitmap;

public interface InternetImageDelegate
{
	public void internetImageReady(Bitmap internetImage);
	public void internetImageErorr();
}
