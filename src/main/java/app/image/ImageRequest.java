package app.image;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Puts a drawable into an ImageView; with animate set and noFade unset the image fades in.
 */
public final class ImageRequest {
    public final int resId;
    public boolean animate;
    public boolean noFade;

    public ImageRequest(int resId) {
        this.resId = resId;
    }

    /**
     * The image is set first, so it is already in place while it fades from transparent to full
     * over 300 ms.
     */
    public void into(ImageView view) {
        view.setImageResource(resId);
        if (animate && !noFade) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            view.startAnimation(fadeIn);
        }
    }
}
