/*
 * Each factory method builds a new horizontal TranslateAnimation through slide, measured in parent
 * widths, lasting DURATION milliseconds and speeding up as it runs.
 */
package com.zaltevio.object;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slides of the ViewFlipper: a pushed screen comes in from the right, a popped one from the
 * left.
 */
public class FlipperAnimation {
	private static final int DURATION = 300;

	private static Animation slide(float fromX, float toX) {
		// Values are fractions of the parent's width: 1.0 is one full width to the right, -1.0 one
		// to the left, and y stays at 0.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(DURATION);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	public static Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f);
	}
}
