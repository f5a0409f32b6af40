package effects.dhand;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * RevealEffects : circular reveal of a view, grown from the point (x, y) of that view
 */
public class RevealEffects {

    public RevealEffects(){}

    // The view may not be attached or laid out yet (rows, snackbar), so the reveal waits for its
    // first layout on a window.
    public void Layout_Animations(Context ctx, final View view, final int x, final int y)
    {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout can fire before the view is attached, and a reveal can't start on a
                // detached view, so the listener waits for a later pass.
                if (!v.isAttachedToWindow()) {
                    return;
                }
                // It is removed first so the reveal runs once, not on every later layout.
                v.removeOnLayoutChangeListener(this);
                // The diagonal reaches every corner from any start point inside the view: 300 by
                // 400 gives 500.
                float radius = (float) Math.hypot(v.getWidth(), v.getHeight());
                Animator reveal = ViewAnimationUtils.createCircularReveal(v, x, y, 0, radius);
                reveal.setDuration(600);
                reveal.start();
            }
        });
    }
}
