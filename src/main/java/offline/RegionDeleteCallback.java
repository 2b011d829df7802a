/*
 * Reports only a failed region deletion, as an error message.
 */
package offline;

public interface RegionDeleteCallback {
    void onError(String error);
}
