/*
 * Reports only the failure of an offline manager task, as a message.
 */
package offline;

public interface OfflineManagerTaskCallback {
    void onError(String error);
}
