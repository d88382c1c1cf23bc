/*
 * A suspended caller that a SlotPool resumes with a result.
 */
package unnamed;

public interface ContinuationCallback {
    void resumeWith(Object result);
}
