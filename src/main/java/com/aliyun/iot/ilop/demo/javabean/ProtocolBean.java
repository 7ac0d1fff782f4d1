/*
 * Parcelable list of titled links for one country: a country string and a list of ContentBean
 * title and url pairs, laid out the same way as ProductGuideBean.DataBean. Each class writes its
 * fields in a fixed order and reads them back in that order in a Parcel constructor reached
 * through its CREATOR.
 */
package com.aliyun.iot.ilop.demo.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProtocolBean implements Parcelable {

    private String country;
    private List<ContentBean> content;

    public ProtocolBean() {
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // country must be written before content, because the Parcel constructor reads them in
        // that order.
        parcel.writeString(this.country);
        parcel.writeList(this.content);
    }

    public ProtocolBean(Parcel parcel) {
        this.country = parcel.readString();
        // A new list is assigned before reading, so content is never null after unparceling. The
        // ContentBean class loader lets readList find that class's CREATOR for each element.
        this.content = new ArrayList<ProtocolBean.ContentBean>();
        parcel.readList(this.content, ProtocolBean.ContentBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProtocolBean> CREATOR = new Parcelable.Creator<ProtocolBean>()
    {

        @Override
        public ProtocolBean createFromParcel(Parcel source) {
            return new ProtocolBean(source);
        }

        @Override
        public ProtocolBean[] newArray(int size) {
            return new ProtocolBean[size];
        }
    };
    /**
     * Title and url pair; writeToParcel and the Parcel constructor must both keep the
     * title-then-url order.
     */
    public static class ContentBean implements Parcelable {

        private String title;
        private String url;

        public ContentBean() {
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.title);
            parcel.writeString(this.url);

        }
        public ContentBean(Parcel parcel) {
            this.title = parcel.readString();
            this.url = parcel.readString();
        }
        /**
         * Lets the framework rebuild ContentBean elements, including those inside the outer
         * content list.
         */
        public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>()
        {

            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
    }
}
