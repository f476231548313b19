/*
 * Marks a task that loads media data.
 */
package unnamed;

public interface LoadableTask {
}
