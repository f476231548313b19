/*
 * Final concrete BaseSink that declares no members of its own.
 */
package unnamed;

public final class DefaultSink extends BaseSink {
}
