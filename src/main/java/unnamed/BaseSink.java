/*
 * Base type of DefaultSink; nothing calls it.
 */
package unnamed;

public class BaseSink {
}
