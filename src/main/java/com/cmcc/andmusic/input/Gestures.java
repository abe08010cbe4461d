/*
 * Int constants for the two swipe directions, with values() listing both.
 */
package com.cmcc.andmusic.input;

/**
 * Gestures subscriptions
 */
public interface Gestures {

    /**
     * Swipe directions as int constants
     */
    final class SlideDirection {
        public static final int DOWN = 1;
        public static final int UP = 2;
        private static final int VALUES[] = new int[] {DOWN, UP};

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }

        protected SlideDirection() {}

    }
}
