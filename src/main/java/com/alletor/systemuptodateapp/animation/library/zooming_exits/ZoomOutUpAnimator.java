/*
 * Exit animation that shrinks and fades the view, dipping it down before sliding it up past its
 * parent's top.
 */
package com.alletor.systemuptodateapp.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alletor.systemuptodateapp.animation.library.BaseViewAnimator;

public class ZoomOutUpAnimator extends BaseViewAnimator {
	@Override
	protected void prepare(View target) {
		// translationY dips 60 px down by halfway, then ends at -getBottom(), e.g. -500 for a
		// bottom at 500, lifting the bottom edge to the parent's top.
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "translationY", 0, 60, -target.getBottom()));
	}
}
