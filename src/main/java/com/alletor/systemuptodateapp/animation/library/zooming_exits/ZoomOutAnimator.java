/*
 * Fades the target view out while shrinking it to nothing, with all three animators started
 * together.
 */
package com.alletor.systemuptodateapp.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alletor.systemuptodateapp.animation.library.BaseViewAnimator;

public class ZoomOutAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        // Keyframes are spaced evenly, so the view is already invisible halfway through while
        // still at 0.3 scale.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.3f, 0));
    }
}
