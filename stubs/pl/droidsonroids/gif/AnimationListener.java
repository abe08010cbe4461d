/*
 * Stand-in for the GIF library's animation listener (pl.droidsonroids.gif), whose native decoder is built for
 * Android and does not load here.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** Called on the main thread at the end of each loop of a GIF that plays a set number of loops. */
    void onAnimationCompleted(int loopNumber);
}
