/*
 * Exit animation that shrinks the view to a tenth, lifts it slightly, then drops it past its
 * parent's bottom edge while fading.
 */
package com.alletor.systemuptodateapp.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.alletor.systemuptodateapp.animation.library.BaseViewAnimator;

public class ZoomOutDownAnimator extends BaseViewAnimator {
	@Override
	protected void prepare(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		// Distance from the view's top to the parent's bottom; parent height 1000 and top 400 give
		// 600 px, so the top edge ends at the bottom.
		int heightDiff = parent.getHeight() - target.getTop();

		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "translationY", 0, -60, heightDiff));
	}
}
