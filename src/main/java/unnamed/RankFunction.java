/*
 * Scores a candidate; a higher score is a better match.
 */
package unnamed;

public interface RankFunction {
    int rank(Object candidate);
}
