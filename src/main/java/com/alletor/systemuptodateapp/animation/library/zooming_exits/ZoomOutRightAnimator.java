/*
 * Exit animation that shrinks and fades the view, nudging it left before sliding it toward the
 * right.
 */
package com.alletor.systemuptodateapp.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.alletor.systemuptodateapp.animation.library.BaseViewAnimator;

public class ZoomOutRightAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Parent width minus the parent's own left offset; width 1080 and left 0 give 1080 px of
        // travel.
        int deltaX = parent.getWidth() - parent.getLeft();
        // The view first moves 42 px left by halfway, then travels deltaX while fading out in the
        // second half.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationX", 0, -42, deltaX));
    }
}
