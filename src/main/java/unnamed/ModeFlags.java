/*
 * Value pair of a sample count and an enabled flag; DEFAULT is zero and false. Two instances are
 * equal only when both fields match and the classes are exactly the same.
 */
package unnamed;

/**
 * @noinspection unchecked
 */
public final class ModeFlags {
    public static final ModeFlags DEFAULT = new ModeFlags(0, false);

    public final int sampleCount;
    public final boolean enabled;


    public ModeFlags(int sampleCount, boolean enabled) {
        this.sampleCount = sampleCount;
        this.enabled = enabled;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj != null) {
            if (ModeFlags.class == obj.getClass()) {

                ModeFlags other = (ModeFlags) obj;
                return this.sampleCount == other.sampleCount && this.enabled == other.enabled;
            }
        }
        return false;
    }

    /**
     * Puts the count above the flag bit, so (3, true) hashes to 7 and (3, false) to 6. Distinct
     * pairs collide only when the shift drops the count's top bit.
     */
    public final int hashCode() {
        return (this.sampleCount << 1) + (this.enabled ? 1 : 0);
    }
}
