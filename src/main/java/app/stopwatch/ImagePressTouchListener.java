/*
 * Touch listener that mirrors a finger on an ImageView: down marks it pressed, up clears the mark
 * and fires a click on the touched view, and cancel only clears the mark.
 */
package app.stopwatch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView press feedback for the touched view. Every type is handled alike.
 */
public final class ImagePressTouchListener implements View.OnTouchListener {
    public final int type;
    public final ImageView imageView;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ImageView img = imageView;
        switch (type) {
            case 0: {
                // Only UP fires the click; CANCEL just clears the pressed state.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    img.setPressed(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    img.setPressed(false);
                    // The click goes to v, the view this listener is attached to, while the
                    // pressed state goes to imageView, which can be a different view.
                    v.performClick();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    img.setPressed(false);
                }
                // Returning true consumes every event, so the view's own touch handling never runs
                // and performClick on up is the only source of the click.
                return true;
            }
            default: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    img.setPressed(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    img.setPressed(false);
                    v.performClick();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    img.setPressed(false);
                }
                return true;
            }
        }
    }

    public ImagePressTouchListener(ImageView imageView, int type) {
        this.type = type;
        this.imageView = imageView;
    }
}
