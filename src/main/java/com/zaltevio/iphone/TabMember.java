/*
 * Holds one tab's id, caption, and icon resources for the normal and selected states, all set in
 * the constructor and read through getters.
 */
package com.zaltevio.iphone;

public class TabMember {
	protected int mId;
	protected String mText;
	protected int mIconResourceId;
	protected int mIconResourceSelectedId;

	public TabMember(int id, String text, int iconResourceId, int iconResourceSelectedId) {
		mId = id;
		mText = text;
		mIconResourceId = iconResourceId;
		mIconResourceSelectedId = iconResourceSelectedId;
	}

	public int getId() {
		return mId;
	}

	public String getText() {
		return mText;
	}

	public int getIconResourceId() {
		return mIconResourceId;
	}

	public int getIconResourceSelectedId() {
		return mIconResourceSelectedId;
	}
}
