/*
 * Exit animation that shrinks and fades the view, nudging it right before sliding it off to the
 * left of its parent.
 */
package com.alletor.systemuptodateapp.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alletor.systemuptodateapp.animation.library.BaseViewAnimator;

public class ZoomOutLeftAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        // Alpha holds at 1 until halfway; the final shift of -getRight(), e.g. -300 for a right
        // edge at 300, puts the right edge on the parent's left.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationX", 0, 42, -target.getRight()));
    }
}
