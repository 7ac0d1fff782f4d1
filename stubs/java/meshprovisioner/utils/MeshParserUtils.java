// Stand-in for the BLE mesh provisioner's MeshParserUtils (not served): only the members this app calls.
package meshprovisioner.utils;

public class MeshParserUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex of the bytes, prefixed with "0x" when add0x is set; null or empty input gives "".
     */
    public static String bytesToHex(byte[] bytes, boolean add0x) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2 + 2);
        if (add0x) {
            sb.append("0x");
        }
        for (byte b : bytes) {
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
