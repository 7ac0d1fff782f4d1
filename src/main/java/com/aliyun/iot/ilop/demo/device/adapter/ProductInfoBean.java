/*
 * Carries one product's catalog data plus a UI selection flag, and serves as the product-row
 * entity in ExpandableItemAdapter, which lays it out as TYPE_PERSON. It implements Parcelable so
 * it can travel in Intent extras, as the adapter does when it starts DescriptionActivity.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types, and CREATOR rebuilds instances from a parcel.
 */
package com.aliyun.iot.ilop.demo.device.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductInfoBean implements MultiItemEntity,Parcelable {
    private int accessMethod;
    private String productModel;
    private long gmtModified;
    private String productKey;
    private String categoryName;
    private String image;
    private int dataFormat;
    private int netType;
    private String categoryKey;
    private int nodeType;
    private long gmtCreate;
    private String domain;
    private String name;
    private String tenantId;
    private String region;
    private int categoryId;
    private int status;
    /**
     * UI state the adapter uses to keep one setup panel open; it is also written to the parcel, so
     * a parcelled bean keeps its selection.
     */
    private boolean isSelect = false;//是否被选中
    /**
     * Every instance returns the same constant, so the adapter binds it with the product-row
     * layout.
     */
    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_PERSON;
    }


    public int getAccessMethod() {
        return accessMethod;
    }

    public void setAccessMethod(int accessMethod) {
        this.accessMethod = accessMethod;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * The adapter uses this key to look up the product's network setup modes.
     */
    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Loaded by the adapter into the row icon through Glide.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The adapter shows this name with one trailing dash removed.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Lists every field, isSelect included.
        return "ProductInfoBean{" +
                "accessMethod=" + accessMethod +
                ", productModel='" + productModel + '\'' +
                ", gmtModified=" + gmtModified +
                ", productKey='" + productKey + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", image='" + image + '\'' +
                ", dataFormat=" + dataFormat +
                ", netType=" + netType +
                ", categoryKey='" + categoryKey + '\'' +
                ", nodeType=" + nodeType +
                ", gmtCreate=" + gmtCreate +
                ", domain='" + domain + '\'' +
                ", name='" + name + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", region='" + region + '\'' +
                ", categoryId=" + categoryId +
                ", status=" + status +
                ", isSelect=" + isSelect +
                '}';
    }
    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one keeps new ProductInfoBean() available for code that fills beans field by field.
     */
    public ProductInfoBean() {

    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, from accessMethod first to isSelect last.
        // Reordering, adding or removing a field needs the same change in ProductInfoBean(Parcel),
        // or values land in the wrong fields.
        dest.writeInt(this.accessMethod);
        dest.writeString(this.productModel);
        dest.writeLong(this.gmtModified);
        dest.writeString(this.productKey);
        dest.writeString(this.categoryName);
        dest.writeString(this.image);
        dest.writeInt(this.dataFormat);
        dest.writeInt(this.netType);
        dest.writeString(this.categoryKey);
        dest.writeInt(this.nodeType);
        dest.writeLong(this.gmtCreate);
        dest.writeString(this.domain);
        dest.writeString(this.name);
        dest.writeString(this.tenantId);
        dest.writeString(this.region);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.status);
        // The flag is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public ProductInfoBean(Parcel in) {
        this.accessMethod = in.readInt();
        // writeString and readString keep null, so a missing string comes back as null rather than
        // as text.
        this.productModel = in.readString();
        this.gmtModified = in.readLong();
        this.productKey = in.readString();
        this.categoryName = in.readString();
        this.image = in.readString();
        this.dataFormat = in.readInt();
        this.netType = in.readInt();
        this.categoryKey = in.readString();
        this.nodeType = in.readInt();
        this.gmtCreate = in.readLong();
        this.domain = in.readString();
        this.name = in.readString();
        this.tenantId = in.readString();
        this.region = in.readString();
        this.categoryId = in.readInt();
        this.status = in.readInt();
        // Any nonzero byte reads back as true, matching the 1/0 encoding in writeToParcel.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR. createFromParcel
     * delegates to the Parcel constructor, and newArray supplies typed arrays when a parcel holds
     * an array of beans.
     */
    public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
        @Override
        public ProductInfoBean createFromParcel(Parcel source) {
            return new ProductInfoBean(source);
        }

        @Override
        public ProductInfoBean[] newArray(int size) {
            return new ProductInfoBean[size];
        }
    };
}
