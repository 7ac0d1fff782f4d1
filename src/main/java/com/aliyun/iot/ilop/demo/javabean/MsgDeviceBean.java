/*
 * Mutable record of one device message. It holds text fields for title, body and identifiers, long
 * timestamps and id, int read and tag values, and a nested ExtDataBean, which in turn holds a
 * DeviceBean with the source device's identity and display data. Both nested classes are static,
 * so they can be built and filled on their own and then attached with setExtData and setDevice.
 * All values pass through getters and setters unchanged.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class MsgDeviceBean {
    private String body;
    private String deviceType;
    private String eventId;
    /**
     * gmtModified, gmtCreate and id are longs, so they hold values beyond the 32-bit int range;
     * all three read 0 until set.
     */
    private long gmtModified;
    /**
     * isRead is an int, not a boolean; any value is stored as given, and 0 is reported when it was
     * never set.
     */
    private int isRead;
    private String keyId;
    private String messageId;
    private String type;
    private long gmtCreate;
    private String title;
    private String target;
    private String iotId;
    private String messageType;
    /**
     * Null until setExtData is called, so callers must check it before calling
     * getExtData().getDevice().
     */
    private ExtDataBean extData;
    private String targetValue;
    private long id;
    private int tag;

    public String getBody() {
        return body;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEventId() {
        return eventId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public long getId() {
        return id;
    }

    public String getIotId() {
        return iotId;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public int getTag() {
        return tag;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public String getType() {
        return type;
    }

    public ExtDataBean getExtData() {
        return extData;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields, though not in declaration order (body comes after
        // gmtCreate). extData prints with the default Object toString, because ExtDataBean does
        // not override it, so the device details from DeviceBean's toString do not appear here.
        return "MsgDeviceBean{" +
                "deviceType='" + deviceType + '\'' +
                ", eventId='" + eventId + '\'' +
                ", gmtModified=" + gmtModified +
                ", isRead=" + isRead +
                ", keyId='" + keyId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", type='" + type + '\'' +
                ", gmtCreate=" + gmtCreate +
                ", body='" + body + '\'' +
                ", title='" + title + '\'' +
                ", target='" + target + '\'' +
                ", iotId='" + iotId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", extData=" + extData +
                ", targetValue='" + targetValue + '\'' +
                ", id=" + id +
                ", tag=" + tag +
                '}';
    }

    /**
     * Wrapper holding a single DeviceBean and no other data; device is null until setDevice is
     * called.
     */
    public static class ExtDataBean {
        private DeviceBean device;

        public DeviceBean getDevice() {
            return device;
        }

        public void setDevice(DeviceBean device) {
            this.device = device;
        }

        /**
         * Identity and display data for the device a message refers to: iotId, icon, product key
         * and name, category id and nickname, each set and read directly.
         */
        public static class DeviceBean {
            private String iotId;
            private String icon;
            private String productKey;
            private String productName;
            private int categoryId;
            private String nickName;

            public int getCategoryId() {
                return categoryId;
            }

            public String getIcon() {
                return icon;
            }

            public String getIotId() {
                return iotId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getProductKey() {
                return productKey;
            }

            public String getProductName() {
                return productName;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIotId(String iotId) {
                this.iotId = iotId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setProductKey(String productKey) {
                this.productKey = productKey;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            @Override
            public String toString() {
                // Prints all six fields, quoting the strings and leaving categoryId bare; a null
                // string prints as null inside the quotes.
                return "DeviceBean{" +
                        "iotId='" + iotId + '\'' +
                        ", icon='" + icon + '\'' +
                        ", productKey='" + productKey + '\'' +
                        ", productName='" + productName + '\'' +
                        ", categoryId=" + categoryId +
                        ", nickName='" + nickName + '\'' +
                        '}';
            }
        }
    }
}
