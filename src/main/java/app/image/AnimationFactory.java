/*
 * Hands out one shared factory whose load wraps a drawable id in a new ImageRequest; callers set
 * its flags and then call into.
 */
package app.image;

/**
 * Starts image requests for drawable resources.
 */
public final class AnimationFactory {
    private static final AnimationFactory instance = new AnimationFactory();

    public static AnimationFactory getInstance() {
        return instance;
    }

    public ImageRequest load(int resId) {
        return new ImageRequest(resId);
    }
}
