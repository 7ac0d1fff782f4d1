/*
 * Builds the JSON command strings that the app sends over its socket connection to a robot
 * identified by its serial number (sn), and turns JSON replies back into beans. Most builders
 * follow one pattern: create a SocketRequest, set a connection type and an info type code from
 * SocketUrl, fill a HashMap with the current user's id from MyApplication, the sn and command
 * fields, attach it with setData, and serialize it with the shared Gson instance. Three builders
 * return the SocketRequest itself, which is the element type that setCompoundInstruction's cmds
 * list takes. Every parsing helper catches any exception, prints it and returns null, so callers
 * must check for null.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import android.graphics.Point;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.ConsumableInfo;
import com.aliyun.iot.ilop.demo.javabean.ExtendBean;
import com.aliyun.iot.ilop.demo.javabean.MapCutBean;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointment;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SocketPackageManager {
    /**
     * Integer control codes in the 3000 range; setControl(sn, code) sends such a value as ctrlCode
     * and gives 3013, the value of SIG_SET_SPEED, extra params.
     */
    public final static int SPOT = 3001;
    public final static int START_OR_PAUSE = 3002;

    public final static int FORWARD = 3005;  //Forward

    public final static int TURN_LEFT = 3007;

    public final static int TURN_RIGHT = 3008;

    public final static int CHECK_WIFI_STATUS = 3009;

    public final static int FIND_ROBOT_START = 3010;

    public final static int FIND_ROBOT_STOP = 3011;

    public final static int SIG_SET_SPEED = 3013;

    public final static int CHANGE_WIND = 3003;//Wind Power
    /**
     * Plain command strings sent verbatim in cmd fields; CHANGE_PAUSE and PAUSE hold the same
     * text, so either one produces the same payload.
     */
    public final static String CHANGE_START = "start";//Spot Start
    public final static String CHANGE_PAUSE = "pause";//Spot Pause
    public final static String CHANGE_STOP = "stop";//Spot Stop
    public final static int CHARGE = 3000;               //Go To Charge
    public final static int BACK = 3006;                //Back
    public final  static String setledswitch = "setledswitch";//Set Led Switch
    public final static String setVolume = "setVolume";// Set Volume
    public final  static String delCurMap = "delCurMap";//Delete Current Map
    /**
     * Mode strings for setAreaSweep: only AREA_CLEAN and GIVEN_POINT add extra fields there, and
     * any other mode such as TOTAL_CLEAN is sent with no area or point data.
     */
    public final  static String TOTAL_CLEAN  = "totalClean"; // Sweep Whole Map
    public final  static String AREA_CLEAN  = "areaClean"; // Sweep Area Selection
    public final  static String PAUSE  = "pause"; // Be Pause
    public final  static String CONTINUE  = "continue"; // Continue
    public final  static String GIVEN_POINT  = "givenPoint";
    public final static String REAPPOINT_CLEAN  = "reAppointClean"; // Reservation  Sweep
    private static Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * @param map    upload url   http address
     * @param md5    file information   file  md5
     * @param sn   sn
     * @description Start Upload Map
     **/
    public static String backUpMap(String map,String md5,String sn) {
        // Connection type 1 and the BACKUP_MAP code; the map parameter is sent under the key
        // downUrl together with its md5.
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.BACKUP_MAP);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request.put("downUrl",map);
        request.put("md5", md5);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * Same payload as the three-argument overload plus an "extern" entry, which Gson serializes
     * from the ExtendBean's fields by reflection.
     */
    public static String backUpMap(String map,String md5,String sn,ExtendBean extendBean) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.BACKUP_MAP);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request.put("downUrl",map);
        request.put("md5", md5);
        request.put("extern",extendBean);
        request1.setData(request);
        return mGson.toJson(request1);
    }



    /**
     * @description Create Map
     **/
    public static String buildMap(String sn) {
        // Shares the CODE_SET_CONTROL info type with setControl(sn, spd); the robot tells them
        // apart only by the cmd value "buildMap" versus "setSpd".
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_CONTROL);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("cmd", "buildMap");
        request1.setData(request);
        return mGson.toJson(request1);
    }



    /**
     * @param  sn   sn
     * @description Request  Obtain  Sweep Area Division   Robot  Room Information
     **/
    public static String getArea(String sn) {
        // Pure query: the payload holds only userId and sn, so the reply carries all the data; the
        // other get builders below follow the same shape with a different info type.
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_AREA);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param sn  sn
     * @description   Obtain Charge Information
     **/
    public static String getCharge(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_CHARGE);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @description Obtain Consumables  Information
     **/
    public static String getConsumableRecord(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_CONSUMABLE);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param sn sn
     * @description Acquire Device Status
     **/
    public static String getDeviceStatus(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_DEVICE_STATUS);
        Map<String,Object> request = new HashMap<>();
        request.put("sn",sn);
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @description Fault Detection
     **/
    public static String getFaultDection(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_FAULT_DETECTION);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param sn sn
     * @description Request Obtain Map Information
     **/
    public static String getMapDataForSocket(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        // Uses the literal info type 21014 instead of a SocketUrl constant, so a change to this
        // protocol code has to be made here as well.
        request1.setInfoType(21014);
        Map<String,Object> request = new HashMap<>();
        request.put("sn",sn);
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @description Obtain Current Online Status
     **/
    public static String getOnlineState(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_ONLINE_STATE);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @description ask for statistical  information
     **/
    public static String getStatisticalInformation(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_STATISTICAL_INFORMATION);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @description Ask For Sweep Reservation
     **/
    public static String getSweepAppointment(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_SWEEP_APPOINTMENT);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param sn   sn
     * @param startPos sweep  start  position
     * @description ask for sweep   path
     **/
    public static String getSweepPath(String sn, int startPos) {
        SocketRequest request1 = new SocketRequest();
        // The only query sent with connection type 2; startPos goes into the payload as a JSON
        // number.
        request1.setConnectionType(2);
        request1.setInfoType(SocketUrl.CODE_GET_SWEEP_PATH);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request.put("startPos", startPos);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param sn   sn
     * @description acquire  software version information
     **/
    public static String getVersion(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_VERSION);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @description Ask For Wifi Status
     **/
    public static String getWiFiInformation(String sn) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_GET_WIFI_INFORMATION);
        Map<String,Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz)
    {
        try {
        // Parses in two steps: first into a list of generic JsonObject, then each object into
        // clazz with a fresh default Gson. Input that is not an array of objects throws and yields
        // null; empty input makes Gson return null, the loop then throws a NullPointerException,
        // and that is caught as well, so the result is again null.
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<JsonObject> jsonObjects = gson.fromJson(json,type);

        ArrayList<T> arrayList = new ArrayList<>();
        for(JsonObject jsonObject:jsonObjects){
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }catch (Exception e){
        e.printStackTrace();
        }
        return  null;
    }


    public static String openRobotLog(String sn)
    {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.OPEN_ROBOT_LOG);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        request1.setData(request);
        return mGson.toJson(request1);
    }


    /**
     * @param data returns data
     * @description    Response Data Convert Array Data
     **/
    public static <T> ArrayList<T> responseDataToArrayList(Object data, Class<T> clazz) {
        try {
            ArrayList<T> list = new ArrayList<>();
            // data is turned into text with String.valueOf, so this works when data holds JSON
            // array text; anything that does not parse as a JSON array ends in the catch and
            // yields null rather than an empty list.
            for (JsonElement element : mGson.fromJson(String.valueOf(data), JsonArray.class)) {
                list.add(mGson.fromJson(element, clazz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param data returns data
     * @description   Response Data Convert area  data
     **/
    public static ArrayList<MapCutBean> responseDataToMapCutArrayList(String data) {
        try {
            // Parses straight into a typed list through a TypeToken; on a syntax error it returns
            // null, and Gson also returns null without throwing for empty input.
            ArrayList<MapCutBean> list = mGson.fromJson(data, new TypeToken<List<MapCutBean>>() {
            }.getType());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * @param data  return  data
     * @description  Response Data   Perform Internal Data Acquisition
     **/
    public static <T> T responseDataToObject(Object data, Class<T> clazz) {
        try {
            // Round trip through JSON text: toJson flattens whatever data is, often a generic map
            // from an earlier parse, and fromJson rebuilds it as clazz. Numbers that a generic map
            // holds as doubles, such as 1.0, are read back into int fields as 1.
            String returnData = mGson.toJson(data);
            T t = mGson.fromJson(returnData, clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Performs the same toJson/fromJson round trip as responseDataToObject, with the same null on
     * failure.
     */
    public static <T> T responseDataToObjectNoDesEncrypt(Object data, Class<T> clazz) {
        try {
            String returnData = mGson.toJson(data);
            T t = mGson.fromJson(returnData, clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * @param data return   data
     * @description Acquire  Reserved  List
     **/
    public static ArrayList<SweepAppointment> responseDataToSweepAppointmentArrayList(Object data) {
        try {

            // data must be a String, since anything else fails the cast and yields null. Only the
            // "value" entry of the parsed object is kept, re-serialized and read as a list. For
            // example, {"value":[{...},{...}]} gives two SweepAppointment items. If "value" is
            // missing, toJson(null) gives "null", and the method returns null without throwing.
            Map<String, Object> map = mGson.fromJson((String) data, Map.class);
            ArrayList<SweepAppointment> list = mGson.fromJson(mGson.toJson(map.get("value")), new TypeToken<List<SweepAppointment>>() {
            }.getType());
            return list;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param data returns   data
     * @description Acquire area Division List
     **/
    public static ArrayList<SweepArea> responseDataToSweepAreaArrayList(Object data) {
        try {
            // Unlike the appointment variant, data must already be a Map, such as a parsed reply,
            // and not JSON text; a String here fails the cast and yields null.
            Map<String, Object> map = (Map<String, Object>) data;
            ArrayList<SweepArea> list = mGson.fromJson(mGson.toJson(map.get("value")), new TypeToken<List<SweepArea>>() {
            }.getType());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * @param  jsonStr   json   data
     * @description    Convert Json   Object
     **/
    public static <T> T responseJsonToObject(String jsonStr, Class<T> clazz) {
        T t = null;
        try {
            // t starts as null, so a parse failure returns null; valid JSON whose fields do not
            // match clazz still yields an object with those fields left at their defaults.
            t = mGson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * @param mapid     Map  ID
     * @param sn      sn
     * @description  Build the request that sets the host activation area
     **/
    public static SocketRequest setActivateArea(String sn, int mapid, ArrayList<SweepArea> list, SweepArea tempSweep, int areaId) {
        // Picks the payload by priority: a non-null list wins, then tempSweep, then areaId.
        // Returns the unserialized request so it can go into a compound command, and it never
        // calls setConnectionType.
        SocketRequest request1 = new SocketRequest();
        request1.setInfoType(SocketUrl.CODE_ACTIVATE_AREA);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("mapId", mapid);
        if (list != null) {
            // Only selected areas contribute their ids, and -3 is always appended last. For
            // example, areas 1, 2 and 3 with 1 and 3 selected give cleanId [1,3,-3]; with none
            // selected it is just [-3].
            ArrayList<Object> cleanIdArrayList = new ArrayList();
            for (SweepArea sweepArea : list) {
                if (sweepArea.isSelected()) {
                    cleanIdArrayList.add(sweepArea.getId());
                }
            }
            cleanIdArrayList.add(-3);

            request.put("cleanId", cleanIdArrayList);
            // A zero-length array serializes as [], so extraAreas is always present in the JSON
            // even when it is empty.
            Map<String, Object> extraAreas[] = new HashMap[0];
            request.put("extraAreas", extraAreas);
        } else if (tempSweep != null) {
            // The temporary region is sent as one extra area with fixed id 100, name "tmp" and
            // mode "point", using tempSweep's vertices; cleanId is only [-3].
            int[] cleanId = {-3};
            request.put("cleanId", cleanId);
            Map<String, Object> extraAreas[] = new HashMap[1];
            extraAreas[0] = new HashMap<>();
            extraAreas[0].put("name", "tmp");
            extraAreas[0].put("id", 100);
            extraAreas[0].put("tag", "");
            extraAreas[0].put("vertexs", tempSweep.getVertexs());
            extraAreas[0].put("active", "normal");
            extraAreas[0].put("mode", "point");
            request.put("extraAreas", extraAreas);
        } else {
            // With areaId 0, cleanId is sent as an empty string rather than an array; otherwise it
            // is a pair, e.g. areaId 5 gives [5,-3].
            if (areaId == 0) {
                request.put("cleanId", "");
                Map<String, Object> extraAreas[] = new HashMap[0];
                request.put("extraAreas", extraAreas);
            } else {
                request.put("cleanId", new int[]{areaId, -3});
                Map<String, Object> extraAreas[] = new HashMap[0];
                request.put("extraAreas", extraAreas);
            }
        }
        request1.setData(request);

        return request1;
    }

    /**
     * @param  sn   sn
     * @param mapid    Map  ID
     * @description  Issue Instruction   to Set Host Activation Area
     **/
    public static String setActivateForbidArea(String sn, int mapid, ArrayList<SweepArea> list) {
        SocketRequest request1 = new SocketRequest();
        request1.setInfoType(SocketUrl.CODE_ACTIVATE_AREA);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("mapId", mapid);
        boolean haveTempRegion=false, isPoint=false;
        ArrayList<Object> cleanIdArrayList = new ArrayList();
        // cleanId always starts with -3, even when list is null, and each area whose active value
        // is not "forbid" is appended after it.
        cleanIdArrayList.add(-3);
        Map<String, Object> extraAreas[] = new HashMap[1];
        Map<String, Object> extraAreas1[] = new HashMap[1];

        if (list != null) {

            for (SweepArea sweepArea : list) {

                if (!sweepArea.getActive().equals("forbid"))
                    cleanIdArrayList.add(sweepArea.getId());

                // An area with id -9 is also copied into extraAreas as a "depth"/"CurPoint" entry,
                // and id 100 into extraAreas1 as "normal"/"point". If several list entries share
                // one of these ids, the last one wins because the single slot is overwritten.
                if (sweepArea.getId() == -9) {
                    haveTempRegion = true;
                    extraAreas[0] = new HashMap<>();
                    extraAreas[0].put("name", "");
                    extraAreas[0].put("id", -9);
                    extraAreas[0].put("tag", "");
                    extraAreas[0].put("vertexs", sweepArea.getVertexs());
                    extraAreas[0].put("active", "depth");
                    extraAreas[0].put("mode", "CurPoint");
                }

                if (sweepArea.getId() == 100) {
                    isPoint = true;
                    extraAreas1[0] = new HashMap<>();
                    extraAreas1[0].put("name", "");
                    extraAreas1[0].put("id", 100);
                    extraAreas1[0].put("tag", "");
                    extraAreas1[0].put("vertexs", sweepArea.getVertexs());
                    extraAreas1[0].put("active", "normal");
                    extraAreas1[0].put("mode", "point");
                }
            }

        }

        request.put("cleanId", cleanIdArrayList);

        // The -9 region takes precedence over the id 100 point when both are present; with
        // neither, an empty array is sent. Example: areas 2 (normal), 7 (forbid) and -9 (depth)
        // give cleanId [-3,2,-9] and extraAreas holding the -9 entry.
        if (haveTempRegion)
            request.put("extraAreas", extraAreas);
        else if (isPoint)
            request.put("extraAreas", extraAreas1);
        else
            request.put("extraAreas", new Map[0]);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @param mapId    Map  ID
     * @param areaList    area List
     * @description  set  area   by map
     **/
    public static String setArea(String sn, int mapId, ArrayList<SweepArea> areaList) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_AREA);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("mapId", mapId);
        // areaList must be non-null, because the loop runs outside any try and a null list throws.
        // Each area is copied field by field into a plain map, so only these six keys reach the
        // robot.
        ArrayList mapList = new ArrayList();
        for (SweepArea sweepArea : areaList) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", sweepArea.getId());
            map.put("name", sweepArea.getName());
            map.put("vertexs", sweepArea.getVertexs());
            map.put("active", sweepArea.getActive());
            map.put("tag", sweepArea.getTag());
            map.put("mode", sweepArea.getMode());
            mapList.add(map);
        }
        request.put("value", mapList);
        request1.setData(request);
        return SocketPackageManager.mGson.toJson(request1);
    }

    /**
     * @param sn   sn
     * @param mode clean mode
     * @param point clean  sweep  position
     * @param areaList Sweep Area ID List
     * @description  specify area sweep
     **/
    public static String setAreaSweep(String sn, String mode, Point point, ArrayList<SweepArea> areaList) {

        // Always passes bypass as true.
        return setAreaSweep(sn,mode,point,areaList,true);
    }


    /**
     * @param  sn   sn
     * @description Complex   Instruction
     **/
    public static String setCompoundInstruction(String sn, ArrayList<SocketRequest> list) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_COMPOUND);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        // Each nested SocketRequest is serialized inside the outer data with its own info type and
        // data, so builders that return SocketRequest objects can be batched here in list order.
        request.put("cmds", list);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param consumableInfo Consumable Information
     * @description Set Cleaner   Consumable Information
     **/
    public static String setConsumableRecord(String sn, ConsumableInfo consumableInfo) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_CONSUMABLE);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        // All four consumable values go out together, so a value left unset in consumableInfo is
        // still sent as whatever the getter returns.
        request.put("filter", consumableInfo.getFilter());
        request.put("sideBrush", consumableInfo.getSideBrush());
        request.put("mainBrush", consumableInfo.getMainBrush());
        request.put("sensors", consumableInfo.getSensors());
        request1.setData(request);
        return mGson.toJson(request1);
    }

    //setControl

    public static String setControl(String sn,int[] spd){

        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_CONTROL);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        // Sends the speed array as a JSON array under spd, e.g. {1,0} becomes "spd":[1,0].
        request.put("cmd", "setSpd");
        request.put("spd",spd);
        request1.setData(request);

        return mGson.toJson(request1);
    }


    public static String setControl(String sn,int code){

        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_CONTROL);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        // Only code 3013 gets a params object, with both speed_v and speed_w set to 0.0; for any
        // other code, e.g. 3001, the payload carries just ctrlCode.
        request.put("ctrlCode",code);
        if(code==3013){
            Map<String,Object> paramsMap = new HashMap<>();
            paramsMap.put("speed_v",0.0f);
            paramsMap.put("speed_w",0.0f);
            request.put("params",paramsMap);
        }
        request1.setData(request);

        return mGson.toJson(request1);
    }


    /**
     * Same payload as setControl(sn, code) but without the 3013 params, and it returns the request
     * object for use in compound commands.
     */
    public static SocketRequest setControl12(String sn,int code){

        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_CONTROL);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("ctrlCode",code);
        request1.setData(request);

        return request1;
    }



    /**
     * @param sn   sn
     * @param mode clean mode
     * @param point clean  sweep  position
     * @param areaList Sweep Area ID List
     * @param bypass    bypass
     * @description    set  sweep  area
     **/
    public static String setAreaSweep(String sn, String mode, Point point, ArrayList<SweepArea> areaList, boolean bypass) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_AREA_SWEEP);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("mode", mode);
        // mode must be non-null, since switching on a null String throws. AREA_CLEAN adds areaId
        // from the selected areas only when areaList is non-null; GIVEN_POINT adds the point as
        // [x,y], e.g. (120,45) gives "point":[120,45]; any other mode adds nothing.
        switch (mode) {
            case AREA_CLEAN:
                if (areaList != null) {
                    ArrayList<Object> areaIdList = new ArrayList<>();
                    for (SweepArea sweepArea : areaList) {
                        if (sweepArea.isSelected())
                            areaIdList.add(sweepArea.getId());
                    }
                    request.put("areaId", areaIdList);
                }
                break;
            case GIVEN_POINT:
                if (point != null)
                    request.put("point", new int[]{point.x,point.y});
                break;
        }

        if (bypass) {
            request1.setData(request);
            return mGson.toJson(request1);
        } else {
            request1.setData(request);
            return mGson.toJson(request1);
        }
    }

    /**
     * @param sn   sn
     * @param cmd Cmd Type
     * @description  Pause or Continue
     **/
    public static String setPause(String sn, String cmd) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_PAUSE);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        // cmd is sent verbatim; no check is made against the PAUSE or CONTINUE constants.
        request.put("cmd", cmd);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @param mode Mode Cmd Type
     * @param volume Volume
     * @description Settings or Control  Host
     **/
    public static String setRobot(String sn, String mode, int volume) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_ROBOT);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        // The mode string goes under "cmd" and volume under "value" for every mode, so callers
        // sending a switch command still provide an int that is sent as its value.
        request.put("cmd", mode);
        {
            request.put("value", volume);
        }
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param  sn   sn
     * @param cmd cmd tip
     * @description   back to charge  or pause charge
     **/
    public static String setRobotToCharge(String sn, String cmd) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_ROBOT_TO_CHARGE);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("cmd", cmd);
        request1.setData(request);
        return mGson.toJson(request1);
    }

    /**
     * @param sn   sn
     * @param sweepAppointmentArrayList List
     * @description Set Sweep Reservation
     **/
    public static String setSweepAppointment(String sn, ArrayList<SweepAppointment> sweepAppointmentArrayList) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_SWEEP_APPOINTMENT);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn",sn);
        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
        for (SweepAppointment sweepAppointment : sweepAppointmentArrayList) {
            Map<String, Object> map = new HashMap<>();
            map.put("period", sweepAppointment.getPeriod());
            if(sweepAppointment.getPeriod()!=null&&sweepAppointment.getPeriod().size()>0) {
                map.put("startTime", sweepAppointment.getStartTime());
                map.put("endTime", sweepAppointment.getEndTime());
            }else {
                map.put("startTime", sweepAppointment.getStartTime());
                map.put("endTime", sweepAppointment.getEndTime());
            }

            // tagIds is added only for active appointments that have an area list, and it carries
            // the tags, not the ids, of the selected areas. cleanAreas is always sent as an empty
            // list.
            map.put("active", sweepAppointment.isActive());
            map.put("unlock", sweepAppointment.isUnlock());
            map.put("period", sweepAppointment.getPeriod());
            if (sweepAppointment.isActive()) {
                if (sweepAppointment.getSweepAreaArrayList() != null) {
                    ArrayList<Object> areList = new ArrayList<>();
                    for (SweepArea sweepArea : sweepAppointment.getSweepAreaArrayList()) {
                        if (sweepArea.isSelected())
                            areList.add(sweepArea.getTag());
                    }
                    map.put("tagIds", areList);
                }
            }
            map.put("cleanAreas", new ArrayList<Object>());
            arrayList.add(map);
        }
        request.put("value", arrayList);
        // The time zone number and its value in seconds both come from TimestampTool and go out
        // with every reservation list, even an empty one.
        request.put("timeZone", TimestampTool.getTimeZoneNumber());
        request.put("timeZoneSec", TimestampTool.getTimeZoneSec());
        request1.setData(request);

        return mGson.toJson(request1);
    }

    /**
     * Converts TimestampTool's zone-adjusted milliseconds to seconds, takes the remainder modulo
     * 86400 to get seconds since midnight, and returns the start of today only if both start and
     * end times are still ahead; otherwise it returns the start of tomorrow. Example: now 90000
     * gives 3600 into the day; start 7200 and end 9000 return 86400, but end 1800 returns 172800.
     */
    private static int getOnceTimeOffset(int origin_time,int origin_end_time) {
        int timestamp = (int) (TimestampTool.getCurrentTimeMillisZone() / 1000.0);
        int utc8Timestamp  = timestamp%(24*60*60);
        if(origin_time>=utc8Timestamp&&origin_end_time>=utc8Timestamp){
            return timestamp-utc8Timestamp;
        }else {
            return timestamp -utc8Timestamp+24*60*60;
        }

    }

    /**
     * Single-time variant of the same rule: a time at or after the current second of the day maps
     * to today's midnight, an earlier one to tomorrow's. Example: now 90000 with time 3600 returns
     * 86400.
     */
    private static int getOnceTimeOffset(int origin_time) {
        int timestamp = (int) (TimestampTool.getCurrentTimeMillisZone() / 1000.0);
        int utc8Timestamp  = timestamp%(24*60*60);
        if(origin_time>=utc8Timestamp){
          return timestamp-utc8Timestamp;
        }else {
          return timestamp -utc8Timestamp+24*60*60;
        }

    }


    private static int getCurrentTimeZone(int timestamp) {
        //获取时区
        int timeZone = (int) (TimeZone.getDefault().getRawOffset() / 1000);

        // getRawOffset is in milliseconds and excludes daylight saving; in a zone at +8h the
        // offset is 28800 s, so timestamp 100000 becomes 71200.
        return timestamp - timeZone;
    }

    /**
     *
     * @param sn   sn
     * @param newVersionUrl   New  Version
     * @param md5   md5
     * @description  Issue  Upgrade  Instruction
     **/
    public static String setUpdata(String sn, String newVersionUrl, String md5) {
        // Upgrade request: the package URL is sent as downUrl with its md5, the same key names as
        // backUpMap but under the CODE_UPDATA info type.
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_UPDATA);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("downUrl", newVersionUrl);
        request.put("md5", md5);
        request1.setData(request);
        return mGson.toJson(request1);
    }


    /**
     * @param sn   sn
     * @param type suction type
     * @description Setup Fan
     **/
    public static String setWindPower(String sn, String type) {
        // The suction type string is sent as cmd without checking it against any constant.
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(SocketUrl.CODE_SET_WIND_POWER);
        Map<String, Object> request = new HashMap<>();
        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("cmd", type);
        request1.setData(request);
        return mGson.toJson(request1);
    }


    /**
     * @param  sn   sn
     * @param mode clean mode
     * @description  perform area sweep
     **/
    public static SocketRequest setAreaSweep(String sn, String mode) {
        // Minimal area-sweep request holding only mode, with no areaId, point or connection type;
        // it returns the object so it can be placed in setCompoundInstruction's list.
        SocketRequest request1 = new SocketRequest();
        request1.setInfoType(SocketUrl.CODE_SET_AREA_SWEEP);
        Map<String, Object> request = new HashMap<>();

        request.put("userId",MyApplication.getInstance().getUserData().getUserId());
        request.put("sn", sn);
        request.put("mode", mode);
        request1.setData(request);
        return request1;
    }

}
