// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.MessageBean;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The cloud behind the API client, panel and push channel: a small in-memory state (accounts,
 * products, devices with their properties and online status, bindings, messages, shares, share
 * QR codes, feedback) seeded from "/iot-state.json" on the class path. Requests are answered from it and
 * change it; property changes are pushed to the push channel and to subscribed panels.
 * One state per application instance.
 */
public class CloudState {
    private static final Gson GSON = new Gson();
    /** Where the robots take LAN remote control (the RemoteControl service's answer); set it to this machine. */
    public static String ROBOT_UDP_HOST;
    public static int ROBOT_UDP_PORT;
    private static CloudState instance;
    private static Application owner;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final JsonObject appKeys;
    private final JsonArray countries;
    private final JsonArray accounts;
    private final JsonArray products;
    private final JsonArray devices;
    private final JsonArray bindings;
    private final JsonArray messages;
    private final JsonArray shares;
    private final JsonArray feedback;
    private final JsonArray qrCodes;
    private long nextId;

    /**
     * The IoT platform keeps accounts, bindings, shares and messages on its servers, but here they
     * live only in memory. When AApplication.getInstance() returns a different application, the
     * whole state is rebuilt from the seed, and everything changed before is lost.
     */
    public static synchronized CloudState get() {
        Application app = AApplication.getInstance();
        if (instance == null || owner != app) {
            instance = new CloudState(loadSeed());
            owner = app;
        }
        return instance;
    }

    private static JsonObject loadSeed() {
        InputStream in = CloudState.class.getResourceAsStream("/iot-state.json");
        if (in == null) {
            throw new IllegalStateException("iot-state.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read iot-state.json", e);
        }
    }

    private CloudState(JsonObject seed) {
        appKeys = seed.has("appKeys") ? seed.getAsJsonObject("appKeys") : new JsonObject();
        countries = array(seed, "countries");
        accounts = array(seed, "accounts");
        products = array(seed, "products");
        devices = array(seed, "devices");
        bindings = array(seed, "bindings");
        messages = array(seed, "messages");
        shares = array(seed, "shares");
        feedback = array(seed, "feedback");
        qrCodes = array(seed, "qrCodes");
        nextId = 100000;
        long t = System.currentTimeMillis();
        // Seeded properties are plain values; the state keeps {"value":..,"time":..} per property.
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            JsonObject plain = d.has("properties") ? d.getAsJsonObject("properties") : new JsonObject();
            JsonObject props = new JsonObject();
            for (String k : plain.keySet()) {
                props.add(k, item(plain.get(k), t));
            }
            d.add("properties", props);
            if (!d.has("status")) {
                d.addProperty("status", 0);
            }
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    // ---------------------------------------------------------------- used by the other SDK parts

    /** The app key configured for an environment ("appKeys" in the seed). */
    public String appKey(String env) {
        return appKeys.has(env) ? appKeys.get(env).getAsString() : null;
    }

    /** The account whose "authCode" matches; an unknown code gets a new account of its own. */
    public synchronized String loginWithAuthCode(String authCode) {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (authCode.equals(str(a, "authCode"))) {
                return str(a, "identityId");
            }
        }
        // Any auth code is accepted. An unknown one gets a new account whose identityId is "id-"
        // plus the first 16 hex digits of the code's SHA-1, so the same code always maps to the
        // same account. The platform would refuse a code it did not issue.
        String identityId = "id-" + sha1(authCode).substring(0, 16);
        JsonObject a = ensureAccount(identityId);
        a.addProperty("authCode", authCode);
        return identityId;
    }

    /** Makes sure an account exists for a stored session's identity. */
    public synchronized JsonObject ensureAccount(String identityId) {
        JsonObject a = account(identityId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("identityId", identityId);
            a.addProperty("loginName", "");
            a.addProperty("nickName", "");
            accounts.add(a);
        }
        return a;
    }

    public synchronized List<IoTSmart.Country> countries() {
        List<IoTSmart.Country> list = new ArrayList<>();
        for (JsonElement e : countries) {
            list.add(GSON.fromJson(e, IoTSmart.Country.class));
        }
        return list;
    }

    /** The "shortRegionId" of the country (matched by ISO code, else by phone code); null if unknown. */
    public synchronized String shortRegionId(IoTSmart.Country country) {
        if (country == null) {
            return null;
        }
        for (JsonElement e : countries) {
            JsonObject c = e.getAsJsonObject();
            boolean same = country.isoCode != null ? country.isoCode.equals(str(c, "isoCode"))
                    : country.code != null && country.code.equals(str(c, "code"));
            if (same) {
                return str(c, "shortRegionId");
            }
        }
        return null;
    }

    /**
     * A device side reports a bind token after it joined the network (provisioning); the token
     * can then be checked (/awss/token/check) and used to bind (/awss/token/user/bind). The device
     * is online from then on; one unknown to the state is added, unbound.
     */
    public synchronized void announceDeviceToken(String productKey, String deviceName, String token) {
        // On the platform a device reports its token over its own connection and must already be
        // registered. Here the device side runs in this process by calling this method, and an
        // unknown productKey/deviceName pair is created on the spot instead of being refused.
        JsonObject d = deviceByName(productKey, deviceName);
        if (d == null) {
            d = new JsonObject();
            // The iotId is the first 20 hex digits of the SHA-1 of "productKey/deviceName", so
            // re-announcing the same pair always gives the same id; the platform assigns iotIds
            // itself.
            d.addProperty("iotId", "iot-" + sha1(productKey + "/" + deviceName).substring(0, 20));
            d.addProperty("productKey", productKey);
            d.addProperty("deviceName", deviceName);
            d.addProperty("gmtCreate", System.currentTimeMillis());
            // A new device first reports the product's default properties.
            JsonObject product = product(productKey);
            JsonObject plain = product != null && product.has("defaultProperties")
                    ? product.getAsJsonObject("defaultProperties") : new JsonObject();
            JsonObject props = new JsonObject();
            for (String k : plain.keySet()) {
                props.add(k, item(plain.get(k), System.currentTimeMillis()));
            }
            d.add("properties", props);
            devices.add(d);
        }
        d.addProperty("token", token);
        if (num(d, "status") != 1) {
            d.addProperty("status", 1);
            pushStatus(d);
        }
    }

    /**
     * Devices no account owns that are not online: robots near the phone waiting to be put on a
     * network, as {productKey, deviceName} pairs (the device side of provisioning finds these).
     */
    public synchronized List<String[]> unboundOfflineDevices() {
        List<String[]> list = new ArrayList<>();
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (ownerOf(str(d, "iotId")) == null && num(d, "status") != 1) {
                list.add(new String[]{str(d, "productKey"), str(d, "deviceName")});
            }
        }
        return list;
    }

    /**
     * A device side reports an event ("Event" with an EventCode, "Error" with an ErrorCode): the
     * message center keeps it as a device message (text from the product's TSL), it is pushed on
     * /thing/events, and the SDK's notice of a new message for the logged-in user's robot is
     * posted sticky on the EventBus as a MessageBean (its summary is the message text).
     */
    public synchronized void deviceEvent(String iotId, String identifier, int code) {
        JsonObject d = device(iotId);
        if (d == null) {
            return;
        }
        String text = eventText(str(d, "productKey"), identifier, code);
        long t = System.currentTimeMillis();
        JsonObject m = new JsonObject();
        m.addProperty("id", ++nextId);
        m.addProperty("iotId", iotId);
        m.addProperty("type", "MESSAGE");
        m.addProperty("messageType", "device");
        m.addProperty("title", text);
        m.addProperty("body", text);
        m.addProperty("gmtCreate", t);
        m.addProperty("gmtModified", t);
        m.addProperty("isRead", 0);
        messages.add(m);
        JsonObject value = new JsonObject();
        value.addProperty("Error".equals(identifier) ? "ErrorCode" : "EventCode", code);
        JsonObject msg = base(d);
        msg.addProperty("identifier", identifier);
        msg.add("value", value);
        msg.addProperty("time", t);
        push(d, "/thing/events", msg);
        String me = LoginBusiness.getSessionValue(LoginBusiness.KEY_IDENTITY);
        if (me != null && binding(me, iotId) != null) {
            MessageBean notice = new MessageBean();
            notice.setIotId(iotId);
            notice.setSummary(text);
            notice.setShow(true);
            main.post(() -> EventBus.getDefault().postSticky(notice));
        }
    }

    /** The text the product's TSL gives an event's or error's code, else the identifier and code. */
    private String eventText(String productKey, String identifier, int code) {
        JsonObject product = product(productKey);
        JsonObject tsl = product != null && product.has("tsl") ? product.getAsJsonObject("tsl") : new JsonObject();
        for (JsonElement e : array(tsl, "events")) {
            JsonObject ev = e.getAsJsonObject();
            if (identifier != null && identifier.equals(str(ev, "identifier")) && ev.has("outputData")) {
                JsonObject specs = ev.getAsJsonArray("outputData").get(0).getAsJsonObject()
                        .getAsJsonObject("dataType").getAsJsonObject("specs");
                if (specs.has(String.valueOf(code))) {
                    return specs.get(String.valueOf(code)).getAsString();
                }
            }
        }
        return identifier + " " + code;
    }

    /** org.json / plain value (as found in IoTResponse.getData()) to a Gson tree. */
    public static JsonElement toGson(Object o) {
        if (o == null || o == JSONObject.NULL) {
            return JsonNull.INSTANCE;
        }
        if (o instanceof JSONObject || o instanceof JSONArray) {
            return JsonParser.parseString(o.toString());
        }
        if (o instanceof Number) {
            return new JsonPrimitive((Number) o);
        }
        if (o instanceof Boolean) {
            return new JsonPrimitive((Boolean) o);
        }
        return new JsonPrimitive(String.valueOf(o));
    }

    // ---------------------------------------------------------------- requests

    public synchronized IoTResponse handle(IoTRequest request) {
        // Requests are answered in this process under the class lock and return at once, whereas
        // the platform's API gateway is reached over HTTPS and answers asynchronously.
        String path = request.getPath();
        if (path == null) {
            return err(400, "request path is missing");
        }
        JsonObject p = GSON.toJsonTree(request.getParams()).getAsJsonObject();
        String me = null;
        if ("iotAuth".equals(request.getAuthType())) {
            // No credential is verified here; LoginBusiness only has to report a login and an
            // identity. The platform instead checks the IoT token carried by every iotAuth
            // request.
            me = LoginBusiness.isLogin() ? LoginBusiness.getSessionValue(LoginBusiness.KEY_IDENTITY) : null;
            if (me == null) {
                main.post(() -> IoTCredentialManageImpl.getInstance(null).notifyTokenInvalid());
                return err(401, "identity not logged in");
            }
            ensureAccount(me);
        }
        switch (path) {
            case "/kit/debug/ping":
                return ok(p.get("input"));
            case "/uc/listBindingByAccount":
                return listBindingByAccount(me, p);
            case "/uc/listBindingByDev":
                return listBindingByDev(me, p);
            case "/uc/setDeviceNickName":
                return setDeviceNickName(me, p);
            case "/uc/unbindAccountAndDev":
                return unbindAccountAndDev(me, p);
            case "/uc/unbindByManager":
                return unbindByManager(me, p);
            case "/uc/shareDevicesAndScenes":
                return shareDevices(me, p);
            case "/uc/getShareNoticeList":
                return shareNoticeList(me, p);
            case "/uc/confirmShare":
                return confirmShare(me, p);
            case "/uc/generateShareQrCode":
                return generateShareQrCode(me, p);
            case "/uc/scanBindByShareQrCode":
                return scanBindByShareQrCode(me, p);
            case "/awss/token/check":
                return checkToken(p);
            case "/awss/token/user/bind":
                return bindByToken(me, p);
            case "/thing/info/get":
                return deviceInfo(me, p);
            case "/thing/status/get":
                return deviceStatus(me, p);
            case "/thing/properties/get":
                return getProperties(me, p);
            case "/thing/properties/set":
                return setProperties(me, p);
            case "/thing/service/invoke":
                return invokeService(me, p);
            case "/thing/productInfo/getByAppKey":
                return productList();
            case "/thing/tsl/getByProducyKey":
                return productTsl(p);
            case "/thing/ota/info/queryByUser":
                return firmwareInfo(me, p);
            case "/thing/ota/batchUpgradeByUser":
                return batchUpgrade(me, p);
            case "/message/center/query/push/message":
                return queryMessages(me, p);
            case "/message/center/record/delete":
                return deleteMessages(me, p);
            case "/feedback/add":
                return addFeedback(me, p);
            case "/feedbacklist/querybyuid":
                return feedbackList(me, p);
            case "/feedback/getbytopicId":
                return feedbackDetail(me, p);
            case "/feedback/reply/add":
                return replyFeedback(me, p);
            case "/iotx/account/modifyAccount":
                return modifyAccount(me, p);
            case "account/unregister":
            case "/account/unregister":
                return unregister(me);
            case "/account/thirdparty/get":
                return thirdPartyGet(me, p);
            case "/account/taobao/bind":
                return thirdPartyBind(me, p);
            case "/account/thirdparty/unbind":
                return thirdPartyUnbind(me, p);
            default:
                return err(404, "API not found: " + path);
        }
    }

    // ---------------------------------------------------------------- bindings and sharing

    private IoTResponse listBindingByAccount(String me, JsonObject p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : bindings) {
            JsonObject b = e.getAsJsonObject();
            JsonObject d = device(str(b, "iotId"));
            if (me.equals(str(b, "identityId")) && d != null) {
                rows.add(deviceRow(d, b));
            }
        }
        return ok(page(rows, p));
    }

    private JsonObject deviceRow(JsonObject d, JsonObject b) {
        JsonObject product = product(str(d, "productKey"));
        JsonObject row = new JsonObject();
        row.addProperty("iotId", str(d, "iotId"));
        row.addProperty("productKey", str(d, "productKey"));
        row.addProperty("deviceName", str(d, "deviceName"));
        row.addProperty("nickName", str(b, "nickName"));
        row.addProperty("status", num(d, "status"));
        row.addProperty("owned", num(b, "owned"));
        row.addProperty("identityId", str(b, "identityId"));
        row.addProperty("identityAlias", alias(ownerOf(str(d, "iotId"))));
        row.addProperty("firmwareVersion", str(d, "firmwareVersion"));
        row.addProperty("gmtModified", lng(b, "gmtCreate"));
        row.addProperty("thingType", "DEVICE");
        row.addProperty("nodeType", "DEVICE");
        row.addProperty("netType", "NET_WIFI");
        if (product != null) {
            row.addProperty("productName", str(product, "name"));
            row.addProperty("productImage", str(product, "image"));
            row.addProperty("categoryImage", str(product, "image"));
            row.addProperty("productModel", str(product, "productModel"));
            row.addProperty("categoryKey", str(product, "categoryKey"));
        }
        return row;
    }

    private IoTResponse listBindingByDev(String me, JsonObject p) {
        String iotId = str(p, "iotId");
        if (binding(me, iotId) == null) {
            return err(403, "device not bound to this account");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : bindings) {
            JsonObject b = e.getAsJsonObject();
            if (iotId.equals(str(b, "iotId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("iotId", iotId);
                row.addProperty("identityId", str(b, "identityId"));
                row.addProperty("identityAlias", alias(str(b, "identityId")));
                row.addProperty("owned", num(b, "owned"));
                row.addProperty("gmtCreate", lng(b, "gmtCreate"));
                rows.add(row);
            }
        }
        return ok(page(rows, p));
    }

    private IoTResponse setDeviceNickName(String me, JsonObject p) {
        JsonObject b = binding(me, str(p, "iotId"));
        if (b == null) {
            return err(403, "device not bound to this account");
        }
        b.addProperty("nickName", str(p, "nickName"));
        return ok(null);
    }

    private IoTResponse unbindAccountAndDev(String me, JsonObject p) {
        String iotId = str(p, "iotId");
        JsonObject b = binding(me, iotId);
        if (b == null) {
            return err(403, "device not bound to this account");
        }
        if (num(b, "owned") == 1) {
            // The owner leaving unbinds everybody and ends the device's shares.
            removeIf(bindings, x -> iotId.equals(str(x, "iotId")));
            removeIf(shares, x -> iotId.equals(str(x, "iotId")));
        } else {
            bindings.remove(b);
        }
        notifyUnbind(iotId);
        return ok(null);
    }

    private IoTResponse unbindByManager(String me, JsonObject p) {
        String target = str(p, "targetIdentityId");
        List<String> ids = strings(p, "iotIdList");
        for (String iotId : ids) {
            if (!me.equals(ownerOf(iotId))) {
                return err(403, "only the owner can remove users of " + iotId);
            }
        }
        boolean removed = false;
        for (String iotId : ids) {
            JsonObject b = binding(target, iotId);
            if (b != null && num(b, "owned") != 1) {
                bindings.remove(b);
                removed = true;
            }
        }
        return removed ? ok(null) : err(404, "no such shared user");
    }

    private IoTResponse shareDevices(String me, JsonObject p) {
        String target = str(p, "targetIdentityId");
        JsonObject to = target == null || target.isEmpty() ? null : account(target);
        if (to == null) {
            String attr = str(p, "accountAttr");
            String type = str(p, "accountAttrType");
            String field = "1".equals(type) ? "phone" : "5".equals(type) ? "email" : "identityId";
            for (JsonElement e : accounts) {
                if (attr != null && attr.equals(str(e.getAsJsonObject(), field))) {
                    to = e.getAsJsonObject();
                }
            }
        }
        if (to == null) {
            return err(2403, "account not found");
        }
        String toId = str(to, "identityId");
        if (me.equals(toId)) {
            return err(2404, "cannot share with yourself");
        }
        List<String> ids = strings(p, "iotIdList");
        if (ids.isEmpty()) {
            return err(400, "no device to share");
        }
        for (String iotId : ids) {
            if (!me.equals(ownerOf(iotId))) {
                return err(403, "only the owner can share " + iotId);
            }
            if (binding(toId, iotId) != null) {
                return err(2405, "the device is already shared with this account");
            }
        }
        for (String iotId : ids) {
            JsonObject s = new JsonObject();
            s.addProperty("recordId", String.valueOf(++nextId));
            s.addProperty("iotId", iotId);
            s.addProperty("fromIdentityId", me);
            s.addProperty("toIdentityId", toId);
            s.addProperty("status", -1);
            s.addProperty("gmtCreate", System.currentTimeMillis());
            shares.add(s);
        }
        return ok(null);
    }

    private IoTResponse shareNoticeList(String me, JsonObject p) {
        JsonArray rows = new JsonArray();
        for (int i = shares.size() - 1; i >= 0; i--) {
            JsonObject s = shares.get(i).getAsJsonObject();
            boolean receiver = me.equals(str(s, "toIdentityId"));
            if (!receiver && !me.equals(str(s, "fromIdentityId"))) {
                continue;
            }
            JsonObject d = device(str(s, "iotId"));
            JsonObject product = d == null ? null : product(str(d, "productKey"));
            JsonObject row = new JsonObject();
            row.addProperty("recordId", str(s, "recordId"));
            row.addProperty("iotId", str(s, "iotId"));
            row.addProperty("status", num(s, "status"));
            row.addProperty("isReceiver", receiver ? 1 : 0);
            row.addProperty("gmtCreate", lng(s, "gmtCreate"));
            row.addProperty("initiatorIdentityId", str(s, "fromIdentityId"));
            row.addProperty("initiatorAlias", alias(str(s, "fromIdentityId")));
            row.addProperty("receiverIdentityId", str(s, "toIdentityId"));
            row.addProperty("receiverAlias", alias(str(s, "toIdentityId")));
            String name = d == null ? "" : displayName(d, str(s, "fromIdentityId"));
            row.addProperty("deviceName", name);
            row.addProperty("description", alias(str(s, "fromIdentityId")) + " -> "
                    + alias(str(s, "toIdentityId")) + ": " + name);
            if (product != null) {
                row.addProperty("productName", str(product, "name"));
                row.addProperty("productImage", str(product, "image"));
            }
            rows.add(row);
        }
        return ok(page(rows, p));
    }

    /** agree 1 accepts (the device is bound to the receiver), 0 refuses. */
    private IoTResponse confirmShare(String me, JsonObject p) {
        int agree = num(p, "agree");
        int done = 0;
        for (String recordId : strings(p, "recordIdList")) {
            for (JsonElement e : shares) {
                JsonObject s = e.getAsJsonObject();
                if (recordId.equals(str(s, "recordId")) && me.equals(str(s, "toIdentityId"))
                        && num(s, "status") == -1) {
                    s.addProperty("status", agree == 1 ? 0 : 1);
                    if (agree == 1 && device(str(s, "iotId")) != null && binding(me, str(s, "iotId")) == null) {
                        bind(me, str(s, "iotId"), 0);
                    }
                    done++;
                }
            }
        }
        return done > 0 ? ok(null) : err(2406, "no pending share to confirm");
    }

    private IoTResponse generateShareQrCode(String me, JsonObject p) {
        List<String> ids = strings(p, "iotIdList");
        if (ids.isEmpty()) {
            return err(400, "no device to share");
        }
        for (String iotId : ids) {
            if (!me.equals(ownerOf(iotId))) {
                return err(403, "only the owner can share " + iotId);
            }
        }
        JsonObject qr = new JsonObject();
        qr.addProperty("qrKey", UUID.randomUUID().toString().replace("-", ""));
        qr.addProperty("fromIdentityId", me);
        qr.add("iotIdList", GSON.toJsonTree(ids));
        qrCodes.add(qr);
        JsonObject data = new JsonObject();
        data.addProperty("qrKey", str(qr, "qrKey"));
        return ok(data);
    }

    private IoTResponse scanBindByShareQrCode(String me, JsonObject p) {
        String key = str(p, "qrKey");
        for (JsonElement e : qrCodes) {
            JsonObject qr = e.getAsJsonObject();
            if (key != null && key.equals(str(qr, "qrKey"))) {
                if (me.equals(str(qr, "fromIdentityId"))) {
                    return err(2404, "cannot share with yourself");
                }
                for (String iotId : strings(qr, "iotIdList")) {
                    if (device(iotId) != null && binding(me, iotId) == null) {
                        bind(me, iotId, 0);
                    }
                }
                return ok(null);
            }
        }
        return err(2407, "share code not found or expired");
    }

    private IoTResponse checkToken(JsonObject p) {
        String token = str(p, "token");
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (token != null && token.equals(str(d, "token"))) {
                JsonObject data = new JsonObject();
                data.addProperty("productKey", str(d, "productKey"));
                data.addProperty("deviceName", str(d, "deviceName"));
                return ok(data);
            }
        }
        return err(6601, "token not reported yet");
    }

    private IoTResponse bindByToken(String me, JsonObject p) {
        JsonObject d = deviceByName(str(p, "productKey"), str(p, "deviceName"));
        if (d == null) {
            return err(6221, "device not found");
        }
        String token = str(p, "token");
        if (token == null || !token.equals(str(d, "token"))) {
            return err(6601, "bind token does not match");
        }
        String iotId = str(d, "iotId");
        String owner = ownerOf(iotId);
        if (owner != null && !owner.equals(me)) {
            return err(2064, "device is bound to another account");
        }
        if (owner == null) {
            bind(me, iotId, 1);
        }
        d.remove("token");
        if (num(d, "status") != 1) {
            d.addProperty("status", 1);
            pushStatus(d);
        }
        return ok(new JsonPrimitive(iotId));
    }

    // ---------------------------------------------------------------- things

    private IoTResponse deviceInfo(String me, JsonObject p) {
        JsonObject d = boundDevice(me, p);
        if (d == null) {
            return err(403, "device not bound to this account");
        }
        JsonObject data = new JsonObject();
        data.addProperty("iotId", str(d, "iotId"));
        data.addProperty("productKey", str(d, "productKey"));
        data.addProperty("name", str(d, "deviceName"));
        data.addProperty("deviceName", str(d, "deviceName"));
        data.addProperty("nickName", str(binding(me, str(d, "iotId")), "nickName"));
        data.addProperty("deviceSecret", str(d, "deviceSecret"));
        data.addProperty("firmwareVersion", str(d, "firmwareVersion"));
        data.addProperty("status", num(d, "status"));
        data.addProperty("gmtCreate", lng(d, "gmtCreate"));
        data.addProperty("activeTime", lng(d, "gmtCreate"));
        data.addProperty("thingType", "DEVICE");
        JsonElement ip = value(d, "WiFI_IP");
        data.addProperty("netAddress", ip == null ? null : ip.getAsString());
        return ok(data);
    }

    private IoTResponse deviceStatus(String me, JsonObject p) {
        JsonObject d = boundDevice(me, p);
        if (d == null) {
            return err(403, "device not bound to this account");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", num(d, "status"));
        data.addProperty("time", d.has("statusTime") ? lng(d, "statusTime") : System.currentTimeMillis());
        return ok(data);
    }

    private IoTResponse getProperties(String me, JsonObject p) {
        JsonObject d = boundDevice(me, p);
        if (d == null) {
            return err(403, "device not bound to this account");
        }
        return ok(d.getAsJsonObject("properties").deepCopy());
    }

    private IoTResponse setProperties(String me, JsonObject p) {
        JsonObject d = boundDevice(me, p);
        if (d == null) {
            return err(403, "device not bound to this account");
        }
        if (num(d, "status") != 1) {
            return err(9201, "device offline");
        }
        JsonElement items = p.get("items");
        if (items == null || !items.isJsonObject() || items.getAsJsonObject().size() == 0) {
            return err(460, "items is empty");
        }
        JsonObject changes = new JsonObject();
        for (String k : items.getAsJsonObject().keySet()) {
            JsonElement v = items.getAsJsonObject().get(k);
            changes.add(k, v);
            if ("PauseSwitch".equals(k)) {
                pauseSwitch(d, v.getAsInt(), changes);
            }
            if ("WaterLevel".equals(k)) {
                // The robot page sets the level as WaterLevel and reads it back as Water.
                changes.add("Water", v);
            }
        }
        // The new values are stored and pushed within this call. On the platform a set is
        // forwarded to the device, and the values change only when the device reports them back.
        update(d, changes);
        return ok(null);
    }

    /** PauseSwitch 1 pauses cleaning or docking, 0 resumes what was paused. */
    private void pauseSwitch(JsonObject d, int on, JsonObject changes) {
        int mode = intValue(d, "WorkMode");
        if (on == 1 && mode == 2) {
            changes.addProperty("WorkMode", 10);
        } else if (on == 1 && mode == 13) {
            changes.addProperty("WorkMode", 15);
        } else if (on == 0 && mode == 10) {
            changes.addProperty("WorkMode", 2);
        } else if (on == 0 && mode == 15) {
            changes.addProperty("WorkMode", 13);
        }
    }

    private IoTResponse invokeService(String me, JsonObject p) {
        JsonObject d = boundDevice(me, p);
        if (d == null) {
            return err(403, "device not bound to this account");
        }
        if (num(d, "status") != 1) {
            return err(6205, "device offline");
        }
        String id = str(p, "identifier");
        JsonObject args = p.has("args") && p.get("args").isJsonObject() ? p.getAsJsonObject("args") : new JsonObject();
        JsonObject out = new JsonObject();
        JsonObject changes = new JsonObject();
        int mode = intValue(d, "WorkMode");
        // Each service is carried out by this class in place of the robot: it changes properties
        // directly, as the device would report them. The platform itself only forwards the call to
        // the device and relays its reply.
        switch (id == null ? "" : id) {
            case "StartClean":
                if (mode == 16) {
                    out.addProperty("ExeResult", 1);
                    break;
                }
                changes.addProperty("WorkMode", 2);
                changes.addProperty("SubMode", cleanSubMode(args));
                changes.addProperty("PauseSwitch", 0);
                changes.addProperty("CleanAreas", 0);
                changes.addProperty("CleanRunTime", 0);
                JsonObject path = d.has("path") ? d.getAsJsonObject("path") : new JsonObject();
                path.addProperty("pathId", num(path, "pathId") + 1);
                path.add("posArray", new JsonArray());
                d.add("path", path);
                JsonObject cleanMap = currentMap(d);
                if (cleanMap != null) {
                    cleanMap.addProperty("pathId", num(path, "pathId"));
                    changes.add("DevMapSend", mapValue(d, cleanMap));
                }
                out.addProperty("ExeResult", 0);
                break;
            case "ResumeClean":
                if ((mode == 10 || mode == 11 || mode == 15) && intValue(d, "SubMode") > 0) {
                    changes.addProperty("WorkMode", 2);
                    changes.addProperty("PauseSwitch", 0);
                    out.addProperty("ExeResult", 0);
                } else {
                    out.addProperty("ExeResult", 1);
                }
                break;
            case "StopClean":
                changes.addProperty("WorkMode", 0);
                changes.addProperty("SubMode", 0);
                changes.addProperty("PauseSwitch", 0);
                out.addProperty("ExeResult", 0);
                break;
            case "StartDustCenter":
                // Emptying the bin works only on the dock.
                out.addProperty("ExeResult", mode == 3 || mode == 14 ? 0 : 1);
                break;
            case "RequestWifiInfo":
                // The device answers by reporting its Wi-Fi properties again.
                for (String k : new String[]{"WIFI_AP_BSSID", "WiFI_RSSI", "MACAddress", "WIFI_Channel",
                        "WiFI_SNR", "WiFI_IP", "WIFI_Band"}) {
                    JsonElement v = value(d, k);
                    if (v != null) {
                        changes.add(k, v);
                    }
                }
                out.addProperty("ExeResult", 0);
                break;
            case "VoicePacket":
                out = voice(d).deepCopy();
                break;
            case "UpdateVoicePack":
                updateVoicePack(d, str(args, "ObjectName"), out);
                break;
            case "RemoteControl":
                out.addProperty("ExeResult", 0);
                JsonObject value = new JsonObject();
                // The address comes from the static fields, not from a robot. With neither field
                // set, the reply carries a JSON null Ip and port 0.
                value.addProperty("Ip", ROBOT_UDP_HOST);
                value.addProperty("Port", ROBOT_UDP_PORT);
                value.addProperty("Protocol", "udp");
                JsonObject reply = new JsonObject();
                reply.addProperty("iotId", str(d, "iotId"));
                reply.addProperty("identifier", id);
                JsonObject output = new JsonObject();
                output.add("value", value);
                reply.add("output", output);
                push(d, "/thing/service/invoke/reply", reply);
                break;
            case "PathGet":
                out = pathChunk(d, num(args, "StartPos"));
                break;
            case "DeleteMap":
                for (String k : new String[]{"DevMapSend", "AreaInfoArray", "CurPath", "HisPath"}) {
                    changes.add(k, new JsonArray());
                }
                out.addProperty("ExeResult", 0);
                break;
            case "UpdateMap":
                // The device fetches the backed-up map (ObjectName in its object store, the seed's
                // "mapStore"), makes it its current map and reports the progress (at once, to 100).
                JsonObject backup = mode == 2 || mode == 10 || mode == 13 || mode == 15 || mode == 17 ? null
                        : fetchMap(str(d, "mapStore"), str(args, "ObjectName"));
                if (backup == null) {
                    out.addProperty("ExeResult", 1);
                } else {
                    long taskId = ++nextId;
                    d.addProperty("restoredMap", str(args, "ObjectName"));
                    changes.add("DevMapSend", single(backup.toString()));
                    out.addProperty("ExeResult", 0);
                    out.addProperty("TaskId", taskId);
                    JsonObject progress = new JsonObject();
                    progress.addProperty("TaskId", taskId);
                    progress.addProperty("Progress", 100);
                    changes.addProperty("UpdateMapProgress", progress.toString());
                }
                break;
            case "AutoPartition": {
                int code = autoPartition(d, args, mode, changes);
                out.addProperty("ExeResult", code == 0 ? "success" : "fail");
                out.addProperty("ErrorCode", code);
                break;
            }
            case "MapOperate":
                // Only renaming is taken while the robot is out cleaning or docking (code 5).
                boolean busy = mode == 2 || mode == 10 || mode == 13 || mode == 15 || mode == 17;
                out.addProperty("code", busy && !"setMapInfo".equals(str(args, "operate")) ? 5
                        : mapOperate(d, str(args, "operate"), str(args, "extra"), changes));
                break;
            case "OTAProgress":
                out = otaProgress(d);
                break;
            default:
                return err(6206, "service not found: " + id);
        }
        update(d, changes);
        return ok(out);
    }

    /**
     * The robot edits the rooms of its current map (Operate split, merge, clear or reset; Extra a
     * JSON text) and reports the map and its rooms again. 0, or -5 while busy, -7 for a map or
     * partition other than the current one, or the grid's own error code.
     */
    private int autoPartition(JsonObject d, JsonObject args, int mode, JsonObject changes) {
        JsonObject map = currentMap(d);
        if (map == null || args.get("MapId") == null || args.get("MapId").getAsLong() != currentMapId(d)
                || num(args, "AutoAreaId") != num(map, "autoAreaId")) {
            return -7;
        }
        if (mode == 2 || mode == 13 || mode == 17) {
            return -5;
        }
        String text = str(args, "Extra");
        JsonElement parsed = text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        JsonObject extra = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        RobotMap grid = new RobotMap(map);
        String operate = str(args, "Operate");
        int code = -6;
        if ("split".equals(operate)) {
            code = grid.split(num(extra, "pixel"), GSON.fromJson(extra.get("p1"), int[].class),
                    GSON.fromJson(extra.get("p2"), int[].class));
        } else if ("merge".equals(operate)) {
            code = grid.merge(num(extra, "pixel1"), num(extra, "pixel2"));
        } else if ("clear".equals(operate)) {
            grid.clear();
            code = 0;
        } else if ("reset".equals(operate)) {
            grid.reset();
            code = 0;
        }
        if (code != 0) {
            return code;
        }
        JsonElement infoValue = value(d, "AreaInfoArray");
        JsonObject info = infoValue != null && infoValue.isJsonArray() && infoValue.getAsJsonArray().size() > 0
                ? JsonParser.parseString(infoValue.getAsJsonArray().get(0).getAsString()).getAsJsonObject() : new JsonObject();
        JsonArray old = "reset".equals(operate) || !info.has("autoAreaValue") ? new JsonArray() : info.getAsJsonArray("autoAreaValue");
        JsonArray rooms = new JsonArray();
        for (int id : grid.rooms()) {
            JsonObject room = null;
            for (JsonElement e : old) {
                room = num(e.getAsJsonObject(), "id") == id ? e.getAsJsonObject() : room;
            }
            if (room == null) {
                room = new JsonObject();
                room.addProperty("id", id);
                room.addProperty("name", "Room" + id);
                room.addProperty("tag", "Room" + id);
                room.addProperty("active", "normal");
                room.addProperty("mode", "autolayer");
                room.addProperty("appModel", "room");
            }
            rooms.add(room);
        }
        JsonObject newMap = grid.toData();
        newMap.addProperty("autoAreaId", rooms.size() == 0 ? 0 : num(map, "autoAreaId") + 1);
        newMap.add("area", rooms);
        info.addProperty("mapId", currentMapId(d));
        if (!info.has("value")) {
            info.add("value", new JsonArray());
        }
        info.add("autoAreaValue", rooms);
        changes.add("DevMapSend", mapValue(d, newMap));
        changes.add("AreaInfoArray", single(info.toString()));
        return 0;
    }

    /** SubMode for a StartClean: 1 whole house, 2 rooms, 3 edge, 4 spot, 6 auto-split rooms. */
    private static int cleanSubMode(JsonObject args) {
        if (num(args, "StartMode") == 5) {
            return 3;
        }
        JsonElement extra = args.get("ExtraAreas");
        if (extra != null && extra.isJsonArray() && extra.getAsJsonArray().size() > 0) {
            return 4;
        }
        JsonElement segments = args.get("SegmentId");
        if (segments != null && segments.isJsonArray() && segments.getAsJsonArray().size() > 0) {
            return 6;
        }
        JsonElement regions = args.get("RegionId");
        if (regions != null && regions.isJsonArray()) {
            for (JsonElement r : regions.getAsJsonArray()) {
                if (r.getAsInt() >= 0) {
                    return 2;
                }
            }
        }
        return 1;
    }

    private JsonObject voice(JsonObject d) {
        if (!d.has("voice")) {
            JsonObject v = new JsonObject();
            v.addProperty("Name", "");
            v.addProperty("State", "idle");
            v.addProperty("TaskId", 0);
            d.add("voice", v);
        }
        return d.getAsJsonObject("voice");
    }

    /** The device fetches the pack and reports the download progress (at once, to 100). */
    private void updateVoicePack(JsonObject d, String objectName, JsonObject out) {
        JsonObject v = voice(d);
        if (objectName == null || objectName.isEmpty() || !"idle".equals(str(v, "State"))) {
            out.addProperty("ExeResult", 1);
            return;
        }
        long taskId = ++nextId;
        v.addProperty("TaskId", taskId);
        v.addProperty("Name", objectName.substring(objectName.lastIndexOf('/') + 1));
        out.addProperty("ExeResult", 0);
        out.addProperty("TaskId", taskId);
        JsonObject progress = new JsonObject();
        progress.addProperty("TaskId", taskId);
        progress.addProperty("Progress", 100);
        progress.addProperty("Name", objectName);
        JsonObject changes = new JsonObject();
        changes.addProperty("VoicePackProgress", progress.toString());
        update(d, changes);
    }

    /** The points of the current path from StartPos on; dataLength and pathSize count points. */
    private static JsonObject pathChunk(JsonObject d, int startPos) {
        JsonObject path = d.has("path") ? d.getAsJsonObject("path") : new JsonObject();
        JsonArray all = path.has("posArray") ? path.getAsJsonArray("posArray") : new JsonArray();
        JsonArray part = new JsonArray();
        for (int i = Math.max(startPos, 0); i < all.size(); i++) {
            part.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("pathId", num(path, "pathId"));
        out.addProperty("startPos", startPos);
        out.addProperty("dataLength", part.size());
        out.addProperty("pathSize", all.size());
        out.add("posArray", part);
        return out;
    }

    /**
     * Local map slots: save the current map into a free slot, load one (setMap), rename
     * (setMapInfo), delete, or start a new map (create). Returns 0 or an error code: 1 unknown
     * operation, 2 no current map, 3 no free slot, 4 no such saved map.
     */
    private int mapOperate(JsonObject d, String operate, String extraJson, JsonObject changes) {
        JsonElement parsed = extraJson == null || extraJson.isEmpty() ? null : JsonParser.parseString(extraJson);
        JsonObject extra = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        JsonObject info = mapsInfo(d);
        JsonArray maps = info.getAsJsonArray("maps");
        long mapId = extra.has("mapId") ? extra.get("mapId").getAsLong() : currentMapId(d);
        int slot = -1;
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).getAsJsonObject().get("mapId").getAsLong() == mapId) {
                slot = num(maps.get(i).getAsJsonObject(), "slot");
            }
        }
        switch (operate == null ? "" : operate) {
            case "create": {
                // The robot starts a new map of the house it stands in: the same walls, a new id, no rooms yet.
                JsonObject map = currentMap(d);
                if (map == null) {
                    return 2;
                }
                long newId = currentMapId(d);
                for (JsonElement m : maps) {
                    newId = Math.max(newId, m.getAsJsonObject().get("mapId").getAsLong());
                }
                RobotMap grid = new RobotMap(map);
                grid.clear();
                JsonObject fresh = grid.toData();
                fresh.addProperty("mapId", newId + 1);
                fresh.addProperty("autoAreaId", 0);
                fresh.add("area", new JsonArray());
                JsonObject areas = new JsonObject();
                areas.addProperty("mapId", newId + 1);
                areas.add("value", new JsonArray());
                areas.add("autoAreaValue", new JsonArray());
                changes.add("DevMapSend", mapValue(d, fresh));
                changes.add("AreaInfoArray", single(areas.toString()));
                changes.add("CurPath", new JsonArray());
                changes.add("HisPath", new JsonArray());
                return 0;
            }
            case "save": {
                JsonObject map = currentMap(d);
                if (map == null) {
                    return 2;
                }
                if (slot < 0) {
                    for (int s = 0; s < 3 && slot < 0; s++) {
                        boolean used = false;
                        for (JsonElement m : maps) {
                            used |= num(m.getAsJsonObject(), "slot") == s;
                        }
                        slot = used ? -1 : s;
                    }
                    if (slot < 0) {
                        return 3;
                    }
                    JsonObject m = new JsonObject();
                    m.addProperty("mapId", mapId);
                    m.addProperty("tag", extra.has("tag") ? extra.get("tag").getAsString() : "Map " + (slot + 1));
                    m.addProperty("slot", slot);
                    maps.add(m);
                }
                for (JsonElement m : maps) {
                    if (num(m.getAsJsonObject(), "slot") == slot) {
                        m.getAsJsonObject().addProperty("mapId", currentMapId(d));
                        m.getAsJsonObject().addProperty("updateTime", System.currentTimeMillis() / 1000);
                    }
                }
                JsonObject slotValue = new JsonObject();
                slotValue.add("data", map);
                changes.add("MultiMapData" + slot, single(slotValue.toString()));
                changes.add("MultiMapsInfo", single(info.toString()));
                return 0;
            }
            case "setMap": {
                if (slot < 0) {
                    return 4;
                }
                JsonElement saved = value(d, "MultiMapData" + slot);
                if (saved == null || !saved.isJsonArray() || saved.getAsJsonArray().size() == 0) {
                    return 4;
                }
                JsonObject wrapper = new JsonObject();
                wrapper.add("data", JsonParser.parseString(saved.getAsJsonArray().get(0).getAsString())
                        .getAsJsonObject().get("data"));
                changes.add("DevMapSend", single(wrapper.toString()));
                return 0;
            }
            case "setMapInfo":
                if (slot < 0) {
                    return 4;
                }
                for (JsonElement m : maps) {
                    if (num(m.getAsJsonObject(), "slot") == slot && extra.has("tag")) {
                        m.getAsJsonObject().add("tag", extra.get("tag"));
                    }
                }
                changes.add("MultiMapsInfo", single(info.toString()));
                return 0;
            case "delete": {
                if (slot < 0) {
                    return 4;
                }
                final int s = slot;
                removeIf(maps, m -> num(m, "slot") == s);
                changes.add("MultiMapData" + slot, single("{}"));
                changes.add("MultiMapsInfo", single(info.toString()));
                return 0;
            }
            default:
                return 1;
        }
    }

    private static JsonArray single(String s) {
        JsonArray a = new JsonArray();
        a.add(s);
        return a;
    }

    /** The map message {"infoType":..,"data":{..}} stored at store + key, or null. */
    private static JsonObject fetchMap(String store, String key) {
        if (store == null || key == null || key.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(store + key).openConnection();
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonElement map = JsonParser.parseReader(in);
                return map.isJsonObject() && map.getAsJsonObject().has("data") ? map.getAsJsonObject() : null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A DevMapSend value carrying the map data in the robot's current map message. */
    private static JsonArray mapValue(JsonObject d, JsonObject data) {
        JsonObject message = JsonParser.parseString(value(d, "DevMapSend").getAsJsonArray().get(0).getAsString()).getAsJsonObject();
        message.add("data", data);
        return single(message.toString());
    }

    /** MultiMapsInfo value: {"maps":[{"mapId","tag","updateTime","slot"}]}. */
    private JsonObject mapsInfo(JsonObject d) {
        JsonElement v = value(d, "MultiMapsInfo");
        if (v != null && v.isJsonArray() && v.getAsJsonArray().size() > 0) {
            JsonObject info = JsonParser.parseString(v.getAsJsonArray().get(0).getAsString()).getAsJsonObject();
            if (info.has("maps")) {
                return info;
            }
        }
        JsonObject info = new JsonObject();
        info.add("maps", new JsonArray());
        return info;
    }

    /** The map object inside DevMapSend (its "data"), or null. */
    private JsonObject currentMap(JsonObject d) {
        JsonElement v = value(d, "DevMapSend");
        if (v == null || !v.isJsonArray() || v.getAsJsonArray().size() == 0) {
            return null;
        }
        JsonElement data = JsonParser.parseString(v.getAsJsonArray().get(0).getAsString()).getAsJsonObject().get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    private long currentMapId(JsonObject d) {
        JsonObject map = currentMap(d);
        if (map == null) {
            return -1;
        }
        JsonElement id = map.has("mapId") ? map.get("mapId") : map.get("mapID");
        return id == null ? -1 : id.getAsLong();
    }

    /** Firmware upgrade progress; each query moves a running upgrade on by 25 until 100. */
    private JsonObject otaProgress(JsonObject d) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("curMode", intValue(d, "WorkMode"));
        int progress = 0;
        if (d.has("otaTarget")) {
            // Progress depends only on how often OTAProgress is asked, not on a real download.
            // After batchUpgrade sets it to 0, four queries give 25, 50, 75 and 100, and the last
            // one switches firmwareVersion to the target.
            progress = Math.min(100, num(d, "otaProgress") + 25);
            d.addProperty("otaProgress", progress);
            if (progress == 100) {
                d.addProperty("firmwareVersion", str(d, "otaTarget"));
                d.remove("otaTarget");
                d.remove("otaProgress");
            }
        }
        out.addProperty("progress", progress);
        return out;
    }

    private IoTResponse firmwareInfo(String me, JsonObject p) {
        JsonObject d = boundDevice(me, p);
        if (d == null) {
            return err(403, "device not bound to this account");
        }
        JsonObject latest = latestFirmware(d);
        JsonObject data = new JsonObject();
        data.addProperty("iotId", str(d, "iotId"));
        data.addProperty("currentVersion", str(d, "firmwareVersion"));
        data.addProperty("version", latest == null ? str(d, "firmwareVersion") : str(latest, "version"));
        data.addProperty("desc", latest == null ? "" : str(latest, "desc"));
        return ok(data);
    }

    private JsonObject latestFirmware(JsonObject d) {
        JsonObject product = product(str(d, "productKey"));
        return product != null && product.has("latestFirmware") ? product.getAsJsonObject("latestFirmware") : null;
    }

    private IoTResponse batchUpgrade(String me, JsonObject p) {
        List<String> ids = strings(p, "iotIds");
        if (ids.isEmpty()) {
            return err(400, "iotIds is empty");
        }
        for (String iotId : ids) {
            JsonObject d = device(iotId);
            if (d == null || binding(me, iotId) == null) {
                return err(403, "device not bound to this account");
            }
            if (num(d, "status") != 1) {
                return err(6205, "device offline");
            }
            JsonObject latest = latestFirmware(d);
            if (latest == null || str(latest, "version").equals(str(d, "firmwareVersion"))) {
                return err(6300, "firmware is already the latest");
            }
        }
        for (String iotId : ids) {
            JsonObject d = device(iotId);
            d.addProperty("otaTarget", str(latestFirmware(d), "version"));
            d.addProperty("otaProgress", 0);
        }
        return ok(null);
    }

    private IoTResponse productList() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : products) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("tsl");
            row.remove("latestFirmware");
            rows.add(row);
        }
        return ok(rows);
    }

    private IoTResponse productTsl(JsonObject p) {
        JsonObject product = product(str(p, "productKey"));
        if (product == null || !product.has("tsl")) {
            return err(6221, "product not found");
        }
        JsonObject tsl = product.getAsJsonObject("tsl").deepCopy();
        JsonObject profile = tsl.has("profile") ? tsl.getAsJsonObject("profile") : new JsonObject();
        profile.addProperty("productKey", str(product, "productKey"));
        tsl.add("profile", profile);
        return ok(tsl);
    }

    // ---------------------------------------------------------------- messages and feedback

    /** nextToken is the offset, maxResults the page size; newest first. */
    private IoTResponse queryMessages(String me, JsonObject p) {
        List<String> only = strings(p, "iotIds");
        int offset = Math.max(num(p, "nextToken"), 0);
        int max = num(p, "maxResults") > 0 ? num(p, "maxResults") : 10;
        String type = str(p, "messageType");
        JsonArray rows = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            String iotId = str(m, "iotId");
            boolean mine = me.equals(str(m, "identityId")) || (iotId != null && binding(me, iotId) != null);
            if (!mine || (type != null && !type.equals(str(m, "messageType")))
                    || (!only.isEmpty() && !only.contains(iotId))) {
                continue;
            }
            JsonObject row = m.deepCopy();
            JsonObject d = iotId == null ? null : device(iotId);
            if (d != null) {
                JsonObject product = product(str(d, "productKey"));
                JsonObject dev = new JsonObject();
                dev.addProperty("iotId", iotId);
                dev.addProperty("productKey", str(d, "productKey"));
                dev.addProperty("nickName", str(binding(me, iotId), "nickName"));
                if (product != null) {
                    dev.addProperty("productName", str(product, "name"));
                    dev.addProperty("icon", str(product, "image"));
                }
                JsonObject ext = new JsonObject();
                ext.add("device", dev);
                row.add("extData", ext);
            }
            rows.add(row);
        }
        JsonArray pageRows = new JsonArray();
        for (int i = offset; i < rows.size() && pageRows.size() < max; i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("data", pageRows);
        data.addProperty("nextToken", offset + pageRows.size());
        data.addProperty("total", rows.size());
        return ok(data);
    }

    private IoTResponse deleteMessages(String me, JsonObject p) {
        JsonObject dto = p.has("requestDTO") ? p.getAsJsonObject("requestDTO") : new JsonObject();
        List<String> ids = strings(dto, "ids");
        int before = messages.size();
        removeIf(messages, m -> ids.contains(str(m, "id"))
                && (me.equals(str(m, "identityId")) || binding(me, str(m, "iotId")) != null));
        return before != messages.size() ? ok(null) : err(404, "message not found");
    }

    private IoTResponse addFeedback(String me, JsonObject p) {
        String content = str(p, "content");
        if (content == null || content.isEmpty()) {
            return err(460, "content is empty");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", ++nextId);
        f.addProperty("identityId", me);
        for (String k : new String[]{"iotId", "content", "contact", "topic", "productKey", "devicename",
                "appVersion", "mobileModel", "mobileSystem"}) {
            f.addProperty(k, str(p, k));
        }
        f.addProperty("type", num(p, "type"));
        f.addProperty("gmtCreate", System.currentTimeMillis());
        f.add("feedBackReplyList", new JsonArray());
        feedback.add(f);
        JsonObject data = new JsonObject();
        data.addProperty("id", lng(f, "id"));
        return ok(data);
    }

    private IoTResponse feedbackList(String me, JsonObject p) {
        JsonArray rows = new JsonArray();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            JsonObject f = feedback.get(i).getAsJsonObject();
            if (me.equals(str(f, "identityId"))) {
                JsonObject row = f.deepCopy();
                row.remove("feedBackReplyList");
                rows.add(row);
            }
        }
        JsonObject data = page(rows, p);
        return ok(data);
    }

    private JsonObject myFeedback(String me, String id) {
        for (JsonElement e : feedback) {
            JsonObject f = e.getAsJsonObject();
            if (id != null && id.equals(str(f, "id")) && me.equals(str(f, "identityId"))) {
                return f;
            }
        }
        return null;
    }

    private IoTResponse feedbackDetail(String me, JsonObject p) {
        JsonObject f = myFeedback(me, str(p, "feedbackTopicId"));
        return f == null ? err(404, "feedback not found") : ok(f.deepCopy());
    }

    private IoTResponse replyFeedback(String me, JsonObject p) {
        JsonObject f = myFeedback(me, str(p, "topicid"));
        if (f == null) {
            return err(404, "feedback not found");
        }
        String content = str(p, "content");
        if (content == null || content.isEmpty()) {
            return err(460, "content is empty");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", ++nextId);
        r.addProperty("content", content);
        r.addProperty("type", num(p, "type"));
        r.addProperty("gmtCreate", System.currentTimeMillis());
        f.getAsJsonArray("feedBackReplyList").add(r);
        return ok(null);
    }

    // ---------------------------------------------------------------- account

    private IoTResponse modifyAccount(String me, JsonObject p) {
        JsonObject req = p.has("request") ? p.getAsJsonObject("request") : new JsonObject();
        if (!me.equals(str(req, "identityId"))) {
            return err(403, "can only modify your own account");
        }
        JsonObject meta = req.has("accountMetaV2") ? req.getAsJsonObject("accountMetaV2") : new JsonObject();
        JsonObject a = account(me);
        for (String k : new String[]{"loginName", "nickName", "phone", "email"}) {
            if (meta.has(k) && !meta.get(k).isJsonNull()) {
                a.add(k, meta.get(k));
            }
        }
        return ok(null);
    }

    private IoTResponse unregister(String me) {
        if (me == null) {
            return err(401, "identity not logged in");
        }
        List<String> owned = new ArrayList<>();
        for (JsonElement e : bindings) {
            JsonObject b = e.getAsJsonObject();
            if (me.equals(str(b, "identityId")) && num(b, "owned") == 1) {
                owned.add(str(b, "iotId"));
            }
        }
        removeIf(bindings, b -> me.equals(str(b, "identityId")) || owned.contains(str(b, "iotId")));
        removeIf(shares, s -> me.equals(str(s, "fromIdentityId")) || me.equals(str(s, "toIdentityId")));
        removeIf(feedback, f -> me.equals(str(f, "identityId")));
        removeIf(accounts, a -> me.equals(str(a, "identityId")));
        return ok(null);
    }

    private IoTResponse thirdPartyGet(String me, JsonObject p) {
        JsonObject a = account(me);
        String type = str(p, "accountType");
        JsonObject bound = a.has("thirdParty") ? a.getAsJsonObject("thirdParty") : new JsonObject();
        if (type == null || !bound.has(type)) {
            return ok(new JsonPrimitive(""));
        }
        JsonObject data = bound.getAsJsonObject(type).deepCopy();
        data.addProperty("accountType", type);
        return ok(data);
    }

    private IoTResponse thirdPartyBind(String me, JsonObject p) {
        String code = str(p, "authCode");
        if (code == null || code.isEmpty()) {
            return err(460, "authCode is empty");
        }
        JsonObject a = account(me);
        JsonObject bound = a.has("thirdParty") ? a.getAsJsonObject("thirdParty") : new JsonObject();
        if (bound.has("TAOBAO")) {
            return err(400, "a TAOBAO account is already bound");
        }
        JsonObject t = new JsonObject();
        // The code is not checked with the third-party service; the openId is just the first 16
        // hex digits of the code's SHA-1.
        t.addProperty("openId", sha1(code).substring(0, 16));
        t.addProperty("gmtCreate", System.currentTimeMillis());
        bound.add("TAOBAO", t);
        a.add("thirdParty", bound);
        return ok(null);
    }

    private IoTResponse thirdPartyUnbind(String me, JsonObject p) {
        JsonObject a = account(me);
        JsonObject bound = a.has("thirdParty") ? a.getAsJsonObject("thirdParty") : new JsonObject();
        String type = str(p, "accountType");
        if (type == null || bound.remove(type) == null) {
            return err(400, "no " + type + " account is bound");
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- state changes and pushes

    /** Stores property changes and pushes them as one /thing/properties message. */
    private void update(JsonObject d, JsonObject changes) {
        if (changes.size() == 0) {
            return;
        }
        long t = System.currentTimeMillis();
        JsonObject props = d.getAsJsonObject("properties");
        JsonObject items = new JsonObject();
        for (String k : changes.keySet()) {
            JsonObject it = item(changes.get(k), t);
            props.add(k, it);
            items.add(k, it.deepCopy());
        }
        JsonObject msg = base(d);
        msg.add("items", items);
        push(d, "/thing/properties", msg);
    }

    private void pushStatus(JsonObject d) {
        long t = System.currentTimeMillis();
        d.addProperty("statusTime", t);
        JsonObject status = new JsonObject();
        status.addProperty("value", num(d, "status"));
        status.addProperty("time", t);
        JsonObject msg = base(d);
        msg.add("status", status);
        push(d, "/thing/status", msg);
    }

    private void notifyUnbind(String iotId) {
        JsonObject d = device(iotId);
        JsonObject value = new JsonObject();
        value.addProperty("operation", "Unbind");
        value.addProperty("iotId", iotId);
        JsonObject msg = d == null ? new JsonObject() : base(d);
        msg.addProperty("iotId", iotId);
        msg.addProperty("method", "thing.event.property.post");
        msg.add("value", value);
        pushTo(iotId, "/_thing/event/notify", msg.toString());
    }

    private static JsonObject base(JsonObject d) {
        JsonObject msg = new JsonObject();
        msg.addProperty("iotId", str(d, "iotId"));
        msg.addProperty("productKey", str(d, "productKey"));
        msg.addProperty("deviceName", str(d, "deviceName"));
        return msg;
    }

    /** Pushes a message about a device to the logged-in user's channel and panels, if bound. */
    private void push(JsonObject d, String topic, JsonObject msg) {
        // Pushes reach only the account logged in on this phone, because no other client exists
        // here. Other accounts bound to the same device receive nothing, while the platform pushes
        // to each bound user's app.
        String me = LoginBusiness.getSessionValue(LoginBusiness.KEY_IDENTITY);
        if (me != null && binding(me, str(d, "iotId")) != null) {
            pushTo(str(d, "iotId"), topic, msg.toString());
        }
    }

    private static void pushTo(String iotId, String topic, String data) {
        MobileChannel.push(topic, data);
        PanelDevice.dispatch(iotId, topic, data);
    }

    private void bind(String identityId, String iotId, int owned) {
        JsonObject b = new JsonObject();
        b.addProperty("identityId", identityId);
        b.addProperty("iotId", iotId);
        b.addProperty("owned", owned);
        b.addProperty("nickName", "");
        b.addProperty("gmtCreate", System.currentTimeMillis());
        bindings.add(b);
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject account(String identityId) {
        for (JsonElement e : accounts) {
            if (identityId != null && identityId.equals(str(e.getAsJsonObject(), "identityId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String alias(String identityId) {
        JsonObject a = account(identityId);
        if (a == null) {
            return identityId;
        }
        String name = str(a, "loginName");
        return name == null || name.isEmpty() ? identityId : name;
    }

    private JsonObject product(String productKey) {
        for (JsonElement e : products) {
            if (productKey != null && productKey.equals(str(e.getAsJsonObject(), "productKey"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject device(String iotId) {
        for (JsonElement e : devices) {
            if (iotId != null && iotId.equals(str(e.getAsJsonObject(), "iotId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject deviceByName(String productKey, String deviceName) {
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (productKey != null && productKey.equals(str(d, "productKey")) && deviceName != null
                    && deviceName.equals(str(d, "deviceName"))) {
                return d;
            }
        }
        return null;
    }

    private JsonObject binding(String identityId, String iotId) {
        for (JsonElement e : bindings) {
            JsonObject b = e.getAsJsonObject();
            if (identityId != null && identityId.equals(str(b, "identityId")) && iotId != null
                    && iotId.equals(str(b, "iotId"))) {
                return b;
            }
        }
        return null;
    }

    private String ownerOf(String iotId) {
        for (JsonElement e : bindings) {
            JsonObject b = e.getAsJsonObject();
            if (iotId != null && iotId.equals(str(b, "iotId")) && num(b, "owned") == 1) {
                return str(b, "identityId");
            }
        }
        return null;
    }

    /** The device named by p.iotId when the user is bound to it, else null. */
    private JsonObject boundDevice(String me, JsonObject p) {
        String iotId = str(p, "iotId");
        return binding(me, iotId) == null ? null : device(iotId);
    }

    private String displayName(JsonObject d, String identityId) {
        String nick = str(binding(identityId, str(d, "iotId")), "nickName");
        return nick == null || nick.isEmpty() ? str(d, "deviceName") : nick;
    }

    private static JsonElement value(JsonObject d, String name) {
        JsonObject props = d.getAsJsonObject("properties");
        return props.has(name) ? props.getAsJsonObject(name).get("value") : null;
    }

    private static int intValue(JsonObject d, String name) {
        JsonElement v = value(d, name);
        return v == null || !v.isJsonPrimitive() ? 0 : v.getAsInt();
    }

    private static JsonObject item(JsonElement value, long time) {
        JsonObject it = new JsonObject();
        it.add("value", value);
        it.addProperty("time", time);
        return it;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double v = e.getAsDouble();
            if (v == Math.rint(v)) {
                return String.valueOf((long) v);
            }
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0;
        }
        try {
            return (int) o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long lng(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0;
        }
        return o.get(key).getAsLong();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject holder = new JsonObject();
                holder.add("v", x);
                list.add(str(holder, "v"));
            }
        }
        return list;
    }

    /** Page of rows for 1-based pageNo and pageSize (pageSize <= 0: all rows). */
    private static JsonObject page(JsonArray rows, JsonObject p) {
        int pageNo = Math.max(num(p, "pageNo"), 1);
        int size = num(p, "pageSize");
        JsonArray part = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (size <= 0 || (i >= (pageNo - 1) * size && i < pageNo * size)) {
                part.add(rows.get(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", part);
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", size);
        data.addProperty("total", rows.size());
        return data;
    }

    private interface Test {
        boolean test(JsonObject o);
    }

    private static void removeIf(JsonArray array, Test test) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    private static String sha1(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- responses

    private static IoTResponse ok(JsonElement data) {
        return new IoTResponse(UUID.randomUUID().toString(), 200, null, null, toAndroid(data));
    }

    private static IoTResponse err(int code, String msg) {
        return new IoTResponse(UUID.randomUUID().toString(), code, msg, msg, null);
    }

    /** Gson tree to what IoTResponse.getData() gives: org.json objects, String, Number, Boolean. */
    private static Object toAndroid(JsonElement e) {
        try {
            if (e == null || e.isJsonNull()) {
                return null;
            }
            if (e.isJsonObject()) {
                return new JSONObject(e.toString());
            }
            if (e.isJsonArray()) {
                return new JSONArray(e.toString());
            }
            JsonPrimitive v = e.getAsJsonPrimitive();
            if (v.isBoolean()) {
                return v.getAsBoolean();
            }
            if (v.isNumber()) {
                double d = v.getAsDouble();
                return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) v.getAsLong() : (Object) d;
            }
            return v.getAsString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
