/*
 * Wraps a progress bar and an ImageView and hands loading of a URL to AppActivity's imageManager,
 * with itself as the delegate. Call initWithView, which inflates the child layout into this view,
 * or init, when the children are already present, before any download or sizing call, since those
 * use imgView without a null check. The callbacks store the bitmap and forward both outcomes to
 * the optional sender. free expects a bitmap to have arrived through internetImageReady first.
 */
package com.zaltevio.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selvador.community.AppActivity;
import com.selvador.community.R;

public class AsyncImageView  extends RelativeLayout implements InternetImageDelegate{

	public String tag;
	public View view;
	private String url;
	private InternetImageDelegate sender=null;
	public ProgressBar progress;
	public ImageView imgView;
	private Bitmap bmp;
	private Context mContext; 
	public AsyncImageView(Context context) {
		super(context);
		mContext = context;
	}
	public AsyncImageView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
		// Hides the previous image when the URL changes.
		if(imgView != null)
		{
			imgView.setVisibility(View.GONE);
		}
	}
	public String getUrl()
	{
		return this.url;
	}
	
	public void initWithView(){
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the returned view is this layout itself, so view and this are the
		// same object.
		view = inflater.inflate(R.layout.async_image_view, this, true);
		progress=(ProgressBar)view.findViewById(R.id.progress_bar);
		if(progress!=null)
		{
			progress.setVisibility(View.VISIBLE);
		}
		 imgView = (ImageView)view.findViewById(R.id.async_imageview);
	}
	
	public void init()
	{
		progress=(ProgressBar)findViewById(R.id.progress_bar);
		if(progress!=null)
		{
			progress.setVisibility(View.VISIBLE);
		}
		 imgView = (ImageView)findViewById(R.id.async_imageview);
	}
	public void downloadImageFromInternet(String url)
	{
		this.url = url;
		imgView.setTag(this.url);
		AppActivity.appActivity.imageManager.displayImage(this.url, AppActivity.appActivity, this);  
		
		sender=null;

	}
	
	public void downloadImageFromInternet(String url,InternetImageDelegate sender)
	{
		this.sender=sender;
		this.url = url;
		imgView.setTag(this.url);
		AppActivity.appActivity.imageManager.displayImage(this.url, AppActivity.appActivity, this);  
	}
	public void free(){
		imgView.setImageBitmap(null);
		bmp.recycle();
	}
	public void setImgViewSize(int width,int height){
		
		ViewGroup.LayoutParams imgLayParams = imgView.getLayoutParams();
		imgLayParams.width = width;
		imgLayParams.height = height;
		imgView.setLayoutParams(imgLayParams);
		// Because view is this layout, the same size is applied to the whole container as well as
		// the image.
		view.setLayoutParams(imgLayParams);
		
	}
	@Override
	public void internetImageReady(Bitmap internetImage)
	{
		// Callbacks arriving before init are ignored and bmp stays unset.
		if(imgView!=null)
		{
			bmp = internetImage;
			
			if(sender!=null)
			{
				this.sender.internetImageReady(bmp);
			}
		}
	}
	@Override
	public void internetImageErorr()
	{
		if(sender!=null)
		{
			this.sender.internetImageErorr();
		}
	}
	
}
