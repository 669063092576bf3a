package mark.rob.night.camera.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Short animations of the camera screen's buttons, texts, side menu and light frames.
 */
public class Mark_Rob_AnimationUtil
{
    private static final int DURATION = 300;

    /**
     * Ends visible at full opacity, also for a view that starts at alpha 0.
     */
    public static void animateShow(View view)
    {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).setListener(null);
    }

    /**
     * Ends GONE, so callers can test the visibility.
     */
    public static void animateHide(final View view)
    {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves the view to this translation; 0 is its resting place.
     */
    public static void animateTranslateX(View view, float translationX)
    {
        view.animate().translationX(translationX).setDuration(DURATION);
    }

    public static void animateTranslateY(View view, float translationY)
    {
        view.animate().translationY(translationY).setDuration(DURATION);
    }
}
