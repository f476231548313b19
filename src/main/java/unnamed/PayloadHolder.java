/*
 * Points at the holder that owns the payload to report.
 */
package unnamed;

public final class PayloadHolder {
    public final PayloadHolder owner;
    public final EventPayload payload;

    public PayloadHolder(PayloadHolder owner, EventPayload payload) {
        this.owner = owner;
        this.payload = payload;
    }
}
