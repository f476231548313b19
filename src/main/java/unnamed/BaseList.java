/*
 * Base type of AbstractSeekableList; nothing calls it.
 */
package unnamed;

public abstract class BaseList {
}
