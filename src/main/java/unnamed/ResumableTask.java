/*
 * Something waiting to be resumed on a TaskLoop with a value.
 */
package unnamed;

public interface ResumableTask {
    void resumeOn(TaskLoop loop, Object value);
}
