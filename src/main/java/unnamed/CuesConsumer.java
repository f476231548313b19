/*
 * Receives timed cues unchanged; the caller hands it in.
 */
package unnamed;

public interface CuesConsumer {
    void accept(TimedCues cues);
}
