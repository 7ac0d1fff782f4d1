// Stand-in for the BLE manager library (not served): only the members this app calls.
package aisble;

/**
 * One GATT operation. It is queued on the manager's main-thread queue when it is made, so callers
 * that never call {@link #enqueue()} still get it run, in order.
 */
public class Request {
    Request() {
    }

    /**
     * Kept for callers that confirm the request; the operation is already queued.
     */
    public void enqueue() {
    }
}
