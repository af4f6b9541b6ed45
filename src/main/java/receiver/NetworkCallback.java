/*
 * Receives a text for the current network state from NetworkChangeReceiver.
 */
package receiver;

public interface NetworkCallback {

    void callBack(String networkState);
}
