package com.alletor.systemuptodateapp.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.alletor.systemuptodateapp.animation.library.BaseViewAnimator;

public class ZoomOutRightAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View earthqua) {
        ViewGroup parent = (ViewGroup) earthqua.getParent();
        // This is the parent's width minus the parent's own left offset. For example, width 1080
        // and left 0 gives 1080.
        int deltaX = parent.getWidth() - parent.getLeft();
        // The view backs off 42 left before sliding right by deltaX.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(earthqua, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(earthqua, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(earthqua, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(earthqua, "translationX", 0, -42, deltaX));
    }
}
