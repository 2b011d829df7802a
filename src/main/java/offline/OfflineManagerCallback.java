/*
 * Reports only the failure of an offline manager call, as a message.
 */
package offline;

public interface OfflineManagerCallback {
    void onError(String error);
}
