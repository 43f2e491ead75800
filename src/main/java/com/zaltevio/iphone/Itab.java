/*
 * Draws a horizontal bar of equal-width tabs and turns a finger release into a tab selection. Tabs
 * are appended with addTabMember and drawn in list order. onDraw splits the view width evenly
 * among them and highlights the one whose index equals mActiveTab. On release, onTouchEvent maps
 * the x coordinate back to an index with the same width split, stores it in mActiveTab, passes
 * that tab's id to the listener and redraws. setFocusTab changes the highlight from code without
 * notifying the listener.
 */
package com.zaltevio.iphone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.selvador.community.R;
import com.selvador.community.utils.Common;

import java.util.ArrayList;

public class Itab extends View {

	/**
	 * Index into mTabMembers, not a tab id; a value outside the list leaves every tab
	 * unhighlighted.
	 */
	public int mActiveTab;
	protected OnTabClickListener mOnTabClickListener = null;
	protected ArrayList<TabMember> mTabMembers = new ArrayList<TabMember>();
	protected Paint mPaint;
	protected Paint mActiveTextPaint;
	protected Paint mInactiveTextPaint;

	public interface OnTabClickListener {
		// <summary>called when a tab was click.</summary>
		// <param name="tabId">the id of the tab that was pressed.</param>
		void onTabClick(int tabId);
	}

	public Itab(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mPaint = new Paint();
		mPaint.setStyle(Style.FILL);
		mPaint.setColor(Color.YELLOW);
		mPaint.setAntiAlias(true);
		
	    // 13 dp converted to whole pixels, e.g. 26 px at density 2.0; both text paints share this
	    // size.
	    int textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
		mActiveTextPaint = new Paint();
		mActiveTextPaint.setTextAlign(Align.CENTER);
		mActiveTextPaint.setTextSize(textSizePx);
		mActiveTextPaint.setColor(Color.WHITE);
		mActiveTextPaint.setAntiAlias(true);
		mInactiveTextPaint = new Paint();
		mInactiveTextPaint.setTextAlign(Align.CENTER);
		mInactiveTextPaint.setTextSize(textSizePx);
		mInactiveTextPaint.setColor(Color.WHITE);
		mInactiveTextPaint.setAntiAlias(true);
		mActiveTab = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 新建一个矩形表示我们Tab控件可画范围
		Rect rect = new Rect();
		// 获取控件画布矩形大小
		getDrawingRect(rect);
		// 这里我们用控件宽度除以Tab个数获得每个Tab宽度
		int barWidth = rect.right
				/ ((mTabMembers.size() != 0) ? mTabMembers.size() : 1);
		canvas.drawColor(Color.WHITE);
		mPaint.setColor(0xff434343);

		Bitmap bgBitLayout = BitmapFactory.decodeResource(getResources(),
				R.drawable.bottombg);
		bgBitLayout = Common.createThumbnail(bgBitLayout, rect.right, rect.bottom);

		canvas.drawBitmap(bgBitLayout, rect.left, rect.top, null);
		// With no tabs the divisor above falls back to 1, avoiding a division by zero, and this
		// loop then draws nothing over the background.
		for (int i = 0; i < mTabMembers.size(); i++) {
			TabMember tabMember = mTabMembers.get(i);

			Bitmap tabMemberBitmap = BitmapFactory.decodeResource(
					this.getResources(), tabMember.getIconResourceId());
			
			int iconSize = Common.convertDpToPixels(35);
			tabMemberBitmap = Common.createThumbnail(tabMemberBitmap, iconSize, iconSize);
			Bitmap tmpBitmap = BitmapFactory.decodeResource(
					this.getResources(), tabMember.getIconResourceSelectedId());
			tmpBitmap = Common.createThumbnail(tmpBitmap, iconSize, iconSize);

			// Left edge that centres the icon in its slot: with barWidth 100 and a 70 px icon, tab
			// 2 gets 200 + (50 - 35) = 215.
			int Item = i * barWidth + (barWidth / 2 - tabMemberBitmap.getWidth() / 2);

			// 指示器颜色
			mPaint.setARGB(255, 237, 125, 49);
			// 在当前Item边缘画上一条线
			canvas.drawLine(rect.left + barWidth*i + 1, rect.top,
					rect.left + barWidth*i - 1, rect.bottom, mPaint);
			// Only the active slot gets the filled rectangle and the selected icon; both text
			// paints are white, so the label looks the same either way.
			if (mActiveTab == i) {
				// 当前Item指示颜色
				mPaint.setARGB(255, 255, 67, 9);
				// 在当前Item中画上一个矩形
				canvas.drawRoundRect(new RectF(rect.left + barWidth*i + 1, rect.top,
						rect.left + barWidth*(i + 1), rect.bottom), 0, 0, mPaint);
				canvas.drawBitmap(tmpBitmap, Item, rect.top + 5, null);
				// 在当前Item中画上文本
				canvas.drawText(tabMember.getText(), barWidth * i + barWidth / 2,
						rect.bottom - 4, mActiveTextPaint);
			} else {
				canvas.drawBitmap(tabMemberBitmap, Item, rect.top + 5, null);

				canvas.drawText(tabMember.getText(), barWidth * i + barWidth / 2,
						rect.bottom - 4, mInactiveTextPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = false;
		// DOWN and MOVE return true so the view keeps receiving the gesture until UP; the
		// selection is decided only on release.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			retValue = true;
			break;
		case MotionEvent.ACTION_MOVE:
			retValue = true;
			break;
		case MotionEvent.ACTION_UP:
			Rect rect = new Rect();
			// 获取可画范围
			getDrawingRect(rect);
			// 每个Item可画宽度
			float barWidth = rect.right
					/ ((mTabMembers.size() != 0) ? mTabMembers.size() : 1);
			// Same width split as onDraw, truncated to an index: with a 400 px view and 4 tabs, a
			// release at x = 250 gives 2.5 and so tab 2.
			float x = (event.getX()) / barWidth;
			int pressedTabIndex = (int) (x - x % 1);
			// the finger may be released outside the tabs
			if (pressedTabIndex >= 0 && pressedTabIndex < mTabMembers.size()) {
				mActiveTab = pressedTabIndex;
				if (mOnTabClickListener != null) {
					mOnTabClickListener.onTabClick((mTabMembers.get(pressedTabIndex))
							.getId());
				}
			}
			invalidate();
			break;
		}
		return retValue;
	}

	public void setFocusTab(int indexTab) {
		mActiveTab = indexTab;
		invalidate();
	}

	/**
	 * Does not redraw; the new tab shows on the next invalidate, such as one from a touch or
	 * setFocusTab.
	 */
	public void addTabMember(TabMember tabMember) {
		mTabMembers.add(tabMember);
	}

	/**
	 * Returns the live list, so changes made through it alter what is drawn and which tab a touch
	 * index refers to.
	 */
	public ArrayList<TabMember> gettabMemberList(){
		return mTabMembers;
	}
	
	public void setOnTabClickListener(
			OnTabClickListener onTabClickListener) {
		mOnTabClickListener = onTabClickListener;
	}
}
