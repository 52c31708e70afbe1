/*
 * Keeps one AnimatorSet per animator object. Subclasses add their animators in prepare, animate
 * prepares and then starts the set, and getAnimatorAgent lets callers adjust the set before
 * animating.
 */
package com.alletor.systemuptodateapp.animation.library;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the view animators: a subclass fills the AnimatorSet for a view in prepare(View).
 */
public abstract class BaseViewAnimator {

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    /**
     * Prepares the animators for the target and starts them together.
     */
    public void animate(View target) {
        prepare(target);
        mAnimatorSet.start();
    }
}
