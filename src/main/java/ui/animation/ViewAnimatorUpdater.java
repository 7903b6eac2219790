/*
 * Bridges a platform ValueAnimator to an AndroidX ViewPropertyAnimatorUpdateListener by forwarding
 * each frame update to that listener together with a view fixed at construction.
 */
package ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

public final class ViewAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ViewPropertyAnimatorUpdateListener listener;
    public final View view;

    /**
     * Both fields are set once here and never change, so every update of an animator this is
     * attached to targets the same listener and view.
     */
    public ViewAnimatorUpdater(ViewPropertyAnimatorUpdateListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The ValueAnimator argument is dropped and the listener gets only the view; a null
        // listener throws NullPointerException on the first frame, not at construction.
        listener.onAnimationUpdate(view);
    }
}
