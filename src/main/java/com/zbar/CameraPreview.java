/*
 * A SurfaceView that registers itself as its own holder's callback and drives the given camera
 * through the surface's lifecycle. On creation it attaches the preview display; on every change it
 * restarts the preview rotated by 90 degrees with the frame callback, then starts autofocus.
 */
package com.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview and hands its frames and focus results to the given callbacks.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final Camera mCamera;
	private final Camera.PreviewCallback previewCallback;
	private final Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			System.out.println("CameraPreview Error: " + e);
		}
	}

	/**
	 * The camera is left as it is here; whoever owns mCamera has to stop and release it.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null) return;
		try {
			// The preview is stopped first so that it restarts with the new surface and
			// orientation.
			mCamera.stopPreview();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// autoFocus needs a running preview, so it must come after startPreview.
			mCamera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			System.out.println("CameraPreview Error: " + e);
		}
	}
}
