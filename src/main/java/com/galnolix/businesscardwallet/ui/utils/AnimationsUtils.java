/*
 * Builds a new fade-in animation on every call: an AlphaAnimation from fully transparent 0.0 to
 * opaque 1.0 over 1000 ms, so each view gets its own instance.
 */
package com.galnolix.businesscardwallet.ui.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationsUtils
{
    private static final long FADE_IN_ANIMATION_DURATION = 1000;
    private static final float FADE_IN_ANIMATION_TO_ALPHA = 1.0f;
    private static final float FADE_IN_ANIMATION_FROM_ALPHA = 0.0f;

    public static Animation getFadeInAnimation()
    {
        Animation anim = new AlphaAnimation(FADE_IN_ANIMATION_FROM_ALPHA, FADE_IN_ANIMATION_TO_ALPHA);
        anim.setDuration(FADE_IN_ANIMATION_DURATION);
        return anim;
    }
}
