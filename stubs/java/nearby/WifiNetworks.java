// Stand-in for the Wi-Fi access points around the phone and the robot (no radio here): the
// networks in /wifi-networks.json on the class path, each with its password.
package nearby;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Access points a device near the phone can see and join. A device joins a network when its
 * name is in the list and the password is that network's (an open network has an empty one).
 */
public final class WifiNetworks {
    /** A robot's own access point is named ROBOCAT_<productKey>_<deviceName>; it leads to no internet. */
    public static final String ROBOT_AP_PREFIX = "ROBOCAT_";
    private static List<JsonObject> networks;

    private WifiNetworks() {
    }

    private static synchronized List<JsonObject> all() {
        if (networks == null) {
            networks = new ArrayList<>();
            InputStream in = WifiNetworks.class.getResourceAsStream("/wifi-networks.json");
            if (in != null) {
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
                    for (JsonElement e : array) {
                        networks.add(e.getAsJsonObject());
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("cannot read wifi-networks.json", e);
                }
            }
        }
        return networks;
    }

    /** The networks in range as {"ssid":..,"rssi":..} objects (no passwords). */
    public static List<JsonObject> scan() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : all()) {
            JsonObject seen = new JsonObject();
            seen.add("ssid", n.get("ssid"));
            seen.add("rssi", n.get("rssi"));
            list.add(seen);
        }
        return list;
    }

    /** Whether the phone is on a robot's access point. */
    public static boolean onRobotAp(Context context) {
        String ssid = AddDeviceBiz.getInstance().getCurrentSsid(context);
        return ssid != null && ssid.startsWith(ROBOT_AP_PREFIX);
    }

    /** Why joining fails, or null when the network takes this password. */
    public static String joinError(String ssid, String password) {
        for (JsonObject n : all()) {
            if (n.get("ssid").getAsString().equals(ssid)) {
                String expected = n.has("password") ? n.get("password").getAsString() : "";
                return expected.equals(password == null ? "" : password) ? null : "wrong password for " + ssid;
            }
        }
        return "no network named " + ssid + " in range";
    }
}
