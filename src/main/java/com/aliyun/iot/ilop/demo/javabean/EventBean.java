/*
 * Carries one device event record: mostly identifying strings for the device, product, group and
 * tenant, two long timestamps, a list of group ids and a nested ValueBean with two integer codes.
 * Values come in through setters and go out through getters or toString, which prints every field
 * of the outer record for logging.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

public class EventBean {
	/**
	 * gmtCreate and time are primitives that stay 0 until set. Nothing here converts them, so
	 * their unit is whatever the caller supplied.
	 */
	private long gmtCreate;
	private String identifier;
	private String groupId;
	private String categoryKey;
	private ValueBean value;
	private String batchId;
	private String productKey;
	private String type;
	private String deviceName;
	private String iotId;
	private String namespace;
	private String tenantId;
	private String name;
	private String thingType;
	private long time;
	/**
	 * Null until set, and getGroupIdList returns the stored list itself, not a copy.
	 */
	private List<String> groupIdList;

	public long getGmtCreate() {
		return gmtCreate;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getCategoryKey() {
		return categoryKey;
	}

	public ValueBean getValue() {
		return value;
	}

	public String getBatchId() {
		return batchId;
	}

	public String getProductKey() {
		return productKey;
	}

	public String getType() {
		return type;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getIotId() {
		return iotId;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getName() {
		return name;
	}

	public String getThingType() {
		return thingType;
	}

	public long getTime() {
		return time;
	}

	public List<String> getGroupIdList() {
		return groupIdList;
	}

	public void setValue(ValueBean value) {
		this.value = value;
	}

	public void setIotId(String iotId) {
		this.iotId = iotId;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setThingType(String thingType) {
		this.thingType = thingType;
	}

	public void setGroupIdList(List<String> groupIdList) {
		this.groupIdList = groupIdList;
	}

	public void setGmtCreate(long gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// A null string field prints as 'null' inside the quotes. value and groupIdList are
		// printed through their own toString, so the nested ValueBean appears in its own shorter
		// form.
		return "EventBean{" +
				"identifier='" + identifier + '\'' +
				", groupId='" + groupId + '\'' +
				", categoryKey='" + categoryKey + '\'' +
				", batchId='" + batchId + '\'' +
				", gmtCreate=" + gmtCreate +
				", productKey='" + productKey + '\'' +
				", type='" + type + '\'' +
				", deviceName='" + deviceName + '\'' +
				", iotId='" + iotId + '\'' +
				", namespace='" + namespace + '\'' +
				", tenantId='" + tenantId + '\'' +
				", name='" + name + '\'' +
				", thingType='" + thingType + '\'' +
				", time=" + time +
				", value=" + value +
				", groupIdList=" + groupIdList +
				'}';
	}

	/**
	 * Both codes stay 0 until set, so a 0 cannot be told apart from a code that was never
	 * assigned. The fields are capitalized while the accessors are getErrorCode/setErrorCode, so
	 * anything that matches by field name sees ErrorCode and EventCode.
	 */
	public static class ValueBean {
		private int ErrorCode;
		private int EventCode;

		public int getErrorCode() {
			return ErrorCode;
		}

		public int getEventCode() {
			return EventCode;
		}

		public void setErrorCode(int errorCode) {
			ErrorCode = errorCode;
		}

		public void setEventCode(int eventCode) {
			EventCode = eventCode;
		}

		@Override
		public String toString() {
			// Prints ErrorCode only and leaves EventCode out, so a logged EventBean does not show
			// the event code.
			return "ValueBean{" +
					"ErrorCode=" + ErrorCode +
					'}';
		}
	}
}
