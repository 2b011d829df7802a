/*
 * Receives region metadata bytes after an update; it declares no error method.
 */
package offline;

public interface MetadataUpdateCallback {
    void onUpdate(byte[] metadata);
}
