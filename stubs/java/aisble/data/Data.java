// Stand-in for the BLE manager library (not served): only the members this app calls.
package aisble.data;

public class Data {
    private final byte[] value;

    public Data(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
