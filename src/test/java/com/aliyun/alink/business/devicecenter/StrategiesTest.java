/*
 * Robolectric tests start several device-center provisioning classes from their entry points and
 * check what they report. One shared ConfigCallback adds every status, device or error, in arrival
 * order, to results. A lambda passed to RequestSender.setGateway routes each request to cloud(),
 * which issues numbered auth codes, remembers them and records which device names were asked to
 * connect, while push() posts a JSON message on the default EventBus. await() polls the lists
 * while the app and SDK threads run, and tearDown clears the gateway and the host flag so that a
 * test which sets neither does not inherit them from a previous test.
 */
package com.aliyun.alink.business.devicecenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.alibaba.ailabs.tg.bean.AccsEventMsg;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.genie.network.data.GetAuthResultBean;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.CheckBindDeviceRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.ConnectSilentDeviceRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.GetAuthCodeRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.GetAuthResultRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.ConnectSilentDeviceResp;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.GetAuthCodeMtopResp;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.GetAuthResultResp;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.RespData;
import com.alibaba.ailabs.iot.gattlibrary.callback.IBLEConnectionStateListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.MessageEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import nearby.Phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The six first-commit devicecenter files, which the app never selects, each run from its entry
 * point as the provisioning SDK would, against the stand-in request sender whose gateway here is
 * a small cloud: it issues auth codes and knows which ones a device has used.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategiesTest {
    /**
     * Filled from callback threads while the test thread reads it, which copy-on-write lists allow
     * without locking.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * The first code issued is the only one that cloud() later reports as used.
     */
    private final List<String> issuedCodes = new CopyOnWriteArrayList<>();
    private final List<String> connected = new CopyOnWriteArrayList<>();

    private final ConfigCallback callback = new ConfigCallback() {
        @Override
        public void onStatus(ProvisionStatus status) {
            results.add(status);
        }

        @Override
        public void onSuccess(DeviceInfo deviceInfo) {
            results.add(deviceInfo);
        }

        @Override
        public void onFailure(DCErrorCode error) {
            results.add(error);
        }
    };

    /** A cloud answering the strategies' requests from what they sent before. */
    private Object cloud(BaseRequest request) {
        if (request instanceof GetAuthCodeRequest) {
            // The number is one more than the codes issued so far, so the first request gets
            // "auth-1" and the second "auth-2".
            String code = "auth-" + (issuedCodes.size() + 1);
            issuedCodes.add(code);
            GetAuthCodeMtopResp resp = new GetAuthCodeMtopResp();
            resp.setData(new RespData<>(code));
            return resp;
        }
        if (request instanceof GetAuthResultRequest) {
            GetAuthResultBean bean = new GetAuthResultBean();
            // Needs at least one issued code, or get(0) throws. A result request carrying "auth-1"
            // gets the uuid "uuid-auth-1", while any other code gets a bean with no uuid.
            if (((GetAuthResultRequest) request).getAuthCode().contains(issuedCodes.get(0))) {
                bean.setUuid("uuid-" + issuedCodes.get(0));
            }
            GetAuthResultResp resp = new GetAuthResultResp();
            resp.setData(new RespData<>(bean));
            return resp;
        }
        if (request instanceof ConnectSilentDeviceRequest) {
            // Records the name, so a test can wait for the connect request with await(connected).
            connected.add(((ConnectSilentDeviceRequest) request).getDeviceName());
            ConnectSilentDeviceResp resp = new ConnectSilentDeviceResp();
            resp.setData(new RespData<>("connecting"));
            return resp;
        }
        // Any other request type fails loudly instead of getting an empty answer.
        throw new IllegalArgumentException("not served: " + request);
    }

    private static CloudSilentConfigParams params(int mode) {
        CloudSilentConfigParams p = new CloudSilentConfigParams();
        p.productKey = "pk_speaker";
        p.deviceName = "SPK01";
        p.ssid = "HomeWiFi";
        p.password = "home-pass-123";
        p.bindKey = "pk_speaker";
        // Mode 1 is used for the cloud-silent runs and mode 2 for the sound-box runs; every other
        // field is the same in both.
        p.mode = mode;
        return p;
    }

    /** Lets the app and the SDK threads run until the list has something (at most 3 s). */
    private static Object await(List<?> list) throws InterruptedException {
        // Up to 30 rounds with 100 ms of sleep each, so a list that stays empty gives null after
        // about 3 s instead of hanging the test.
        for (int i = 0; i < 30 && list.isEmpty(); i++) {
            Phone.idle(100);
            Thread.sleep(100);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    private void push(String data) {
        EventBus.getDefault().post(new MessageEvent<>(new AccsEventMsg(data)));
        // The subscriber may run on the app's looper, so its handling gets a chance to run before
        // the next assertion.
        Phone.idle(100);
    }

    @After
    public void tearDown() {
        RequestSender.setGateway(null);
        DeviceEnvironment.setGenieHost(false);
    }

    @Test
    public void cloudSilentBindsOnThePushedResultAndRefusesOutsideASpeakerHost() throws Exception {
        new CloudSilentStrategy(RuntimeEnvironment.getApplication()).startConfig(callback, params(1));
        // With the host flag false and no gateway set, the first call already reports an error
        // with subcode 60211, which is checked by its number alone.
        assertEquals(60211, ((DCErrorCode) results.get(0)).subcode);

        DeviceEnvironment.setGenieHost(true);
        RequestSender.setGateway((request, respClass) -> cloud(request));
        results.clear();
        CloudSilentStrategy strategy = new CloudSilentStrategy(RuntimeEnvironment.getApplication());
        strategy.startConfig(callback, params(1));
        // The connect request carries the deviceName from params, "SPK01".
        assertEquals("SPK01", await(connected));
        push("{\"model\":{\"bindResult\":true}}");
        // The bindResult push alone completes the bind; the device reported back carries the name
        // that was sent.
        assertEquals("SPK01", ((DeviceInfo) results.get(0)).deviceName);
        strategy.stopConfig();
    }

    @Test
    public void soundBoxGetsAnAuthCodePlaysItAndFindsTheSpeakerBoundAfterTheUuidPush() throws Exception {
        DeviceEnvironment.setGenieHost(true);
        RequestSender.setGateway((request, respClass) -> cloud(request));
        SoundBoxStrategy strategy = new SoundBoxStrategy(RuntimeEnvironment.getApplication());
        strategy.startConfig(callback, params(2));
        // The first auth code the strategy asks for is "auth-1".
        assertEquals("auth-1", await(issuedCodes));
        push("{\"model\":{\"uuid\":\"from-push\"}}");
        DeviceInfo speaker = (DeviceInfo) await(results);
        // The device id is built from the cloud's answer for "auth-1", not from the uuid in the
        // push, and the product key comes from params.
        assertEquals("uuid-auth-1", speaker.deviceId);
        assertEquals("pk_speaker", speaker.productKey);
    }

    @Test
    public void soundBoxGivesUpAfterFiveAuthCodeFailures() throws Exception {
        DeviceEnvironment.setGenieHost(true);
        // No gateway is set, so every auth-code request fails and the strategy ends up with an
        // error.
        new SoundBoxStrategy(RuntimeEnvironment.getApplication()).startConfig(callback, params(2));
        DCErrorCode error = (DCErrorCode) await(results);
        assertEquals(3004, error.subcode);
        // The message is compared with the app's string resource rather than a literal, so it
        // still matches when the text is translated.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fetch_auth_code_too_many_times), error.msg);
    }

    @Test
    public void smartConfigBroadcastsTheSsidInPacketLengths() throws Exception {
        try (DatagramSocket listener = new DatagramSocket(0)) {
            listener.setSoTimeout(3000);
            // The provisioner's private static target address and port are replaced by reflection,
            // so its broadcasts reach this local socket.
            java.lang.reflect.Field address = SmartConfigProvisioner.class.getDeclaredField("broadcastAddress");
            java.lang.reflect.Field port = SmartConfigProvisioner.class.getDeclaredField("port");
            address.setAccessible(true);
            port.setAccessible(true);
            address.set(null, "127.0.0.1");
            port.set(null, listener.getLocalPort());
            SmartConfigProvisioner.getInstance().startProvision("HomeWiFi", "home-pass-123", "pk_speaker", "tok");
            List<Integer> lengths = new ArrayList<>();
            byte[] buffer = new byte[2048];
            while (lengths.size() < 16) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                listener.receive(packet);
                // Packets 1248 bytes long are skipped, so lengths holds only the other packets, in
                // order of arrival.
                if (packet.getLength() != 1248) {
                    lengths.add(packet.getLength());
                }
            }
            SmartConfigProvisioner.getInstance().stopProvision2();
            // data packet i is 128 * (2 + i % 8) + byte i; bytes 6.. are the SSID minus 0x20
            StringBuilder ssid = new StringBuilder();
            for (int i = 6; i < 6 + "HomeWiFi".length(); i++) {
                // From byte 8 on, each byte sits two entries later in lengths; bytes 6 and 7 are
                // at entries 6 and 7, and bytes 8 to 13 at entries 10 to 15.
                int packet = i < 8 ? i : i + 2;
                // For byte 6, 'H' (0x48) gives a length of 128 * 8 + 0x48 - 0x20 = 1064, and 1064
                // - 1024 + 0x20 gives 0x48 back.
                ssid.append((char) (lengths.get(packet) - 128 * (2 + i % 8) + 0x20));
            }
            assertEquals("HomeWiFi", ssid.toString());
        }
    }

    @Test
    public void bleTransManagerReportsTheSpeakerConnectedReadyAndItsData() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice speaker = adapter.getRemoteDevice("02:11:22:33:44:55");
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(write);
        List<BluetoothGatt> gatts = new ArrayList<>();
        // Each GATT connection to the speaker gets the service with both characteristics and is
        // kept in gatts, so the test can drive that connection.
        shadowOf(speaker).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            gatts.add(gatt);
        });
        List<Object> seen = new ArrayList<>();
        BleGenieTransManager manager = new BleGenieTransManager(RuntimeEnvironment.getApplication());
        // The connection state is stored as an int next to the string markers, which is why the
        // expected text starts with the STATE_CONNECTED value.
        manager.setConnectionListener((device, state) -> seen.add(state));
        manager.setDataCallback(new BleDataListener() {
            @Override
            public void onDataReceived(BluetoothDevice d, int mtu, byte[] data) {
                seen.add("data " + data[0]);
            }

            @Override
            public void onDataSent(BluetoothDevice d, int mtu, byte[] data) {
            }

            @Override
            public void onDeviceReady(BluetoothDevice d) {
                seen.add("ready");
            }

            @Override
            public void onLinkLoss(BluetoothDevice d) {
                seen.add("lost");
            }
        });
        manager.setPayload(new byte[]{4, 'a', 'b', 'c'});
        manager.connect(speaker);
        Phone.idle(100);
        // The connection happens only when the shadow reports it, after connect() has created the
        // GATT.
        shadowOf(gatts.get(0)).notifyConnection(speaker.getAddress());
        Phone.idle(100);
        // the payload goes out as one packet: count 1, index 0, then its 4 bytes
        for (int i = 0; i < 50 && shadowOf(gatts.get(0)).getLatestWrittenBytes() == null; i++) {
            Thread.sleep(20);
            Phone.idle(10);
        }
        assertArrayEquals(new byte[]{1, 0, 4, 'a', 'b', 'c'}, shadowOf(gatts.get(0)).getLatestWrittenBytes());
        notify.setValue(new byte[]{0});
        // Calls the GATT callback by hand, as a notification from the speaker would, so the one
        // byte 0 shows up as "data 0".
        shadowOf(gatts.get(0)).getGattCallback().onCharacteristicChanged(gatts.get(0), notify);
        Phone.idle(100);
        assertEquals("[" + BluetoothProfile.STATE_CONNECTED + ", ready, data 0]", seen.toString());
        // Resets and closes the manager so its connection does not carry into the next test.
        manager.resetConnection();
        manager.close();
    }
}
