/* The gesture states of TouchGestureEncoder. */
package unnamed;

public enum TouchState {
    NONE, ONE, MOVING, TWO, SCROLLING, PINCHING, DRAGGING, DONE
}
