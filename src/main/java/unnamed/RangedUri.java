/*
 * Immutable byte range of a URI: a start offset, a length where -1 means unbounded, and a
 * reference URI that is never null. merge joins two ranges on the same resolved URI when one ends
 * exactly where the other begins, and equality and the cached hash cover all three values.
 */
package unnamed;

/**
 * @noinspection ALL
 */
public final class RangedUri {
    public int hashCodeCache;
    public final String referenceUri;
    public final long start;
    public final long length;

    public RangedUri(long start, long length, String referenceUri) {
        if (referenceUri == null) {
            referenceUri = "";
        }

        this.referenceUri = referenceUri;
        this.start = start;
        this.length = length;
    }

    /**
     * Both URIs are resolved against baseUri first. Null is returned for a null other, for
     * differing URIs, or for ranges that do not touch. This (0, 100) with other (100, 50) gives
     * (0, 150); other (0, 100) with this (100, -1) gives (0, -1).
     */
    public final RangedUri merge(RangedUri other, String baseUri) {
        String resolvedUri = WidgetUtils.resolve(baseUri, this.referenceUri);
        if (other != null) {
            long otherLength = other.length;
            if (resolvedUri.equals(WidgetUtils.resolve(baseUri, other.referenceUri))) {
                long ownLength = this.length;
                long unset = -1;

                // An unbounded own range cannot be followed by another, so only the reverse order
                // is tried in that case.
                if (ownLength != -1 && this.start + ownLength == other.start) {
                    return new RangedUri(this.start, otherLength != unset ? ownLength + otherLength : -1, resolvedUri);
                }

                if (otherLength != unset) {
                    long otherStart = other.start;
                    return (otherStart + otherLength == this.start) ? new RangedUri(otherStart, ownLength != unset ? otherLength + ownLength : -1, resolvedUri) : null;
                }
            }
        }

        return null;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj == null || RangedUri.class != obj.getClass())) {
                return false;
            }

            RangedUri other = (RangedUri) obj;
            return this.start == other.start  && this.length == other.length && this.referenceUri.equals(other.referenceUri);
        }
        return true;
    }

    public final int hashCode() {
        // Zero marks a hash not yet computed, so a hash that really is zero is recomputed on each
        // call.
        if (this.hashCodeCache == 0) {
            this.hashCodeCache = this.referenceUri.hashCode() + (((((527 + ((int) this.start)) * 31) + ((int) this.length)) * 31));
        }
        return this.hashCodeCache;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RangedUri(referenceUri=");
        sb.append(this.referenceUri);
        sb.append(", start=");
        sb.append(this.start);
        sb.append(", length=");
        sb.append(this.length);
        sb.append(")");
        return sb.toString();
    }
}
