/*
 * The loop that owns and runs scheduled tasks.
 */
package unnamed;

public interface TaskLoop {
}
