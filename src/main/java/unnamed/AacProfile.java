/*
 * AAC profiles an encoder can be asked for.
 */
package unnamed;

public enum AacProfile {
    AacLc, AacEld, AacHe
}
