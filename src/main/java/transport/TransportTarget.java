/*
 * Names an event's backend; with no equals, targets match by identity.
 */
package transport;

public final class TransportTarget {
    public final String backendName;

    public TransportTarget(final String backendName) {
        this.backendName = backendName;
    }
}
