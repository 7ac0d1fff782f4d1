/*
 * Parcelable tree of guide content: a product key with a list of DataBean entries, each holding a
 * country string and a list of ContentBean title and url pairs. Each level writes its fields to a
 * Parcel and rebuilds them in a Parcel constructor called from its static CREATOR. Nested lists go
 * through writeList and readList, which hand each Parcelable element to that element's own
 * writeToParcel and CREATOR.
 */
package com.aliyun.iot.ilop.demo.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductGuideBean implements Parcelable {

    private String productKey;
    private List<DataBean> data;

    /**
     * Leaves productKey and data null until the setters run.
     */
    public ProductGuideBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // productKey is written first and data second. The Parcel constructor reads them in the
        // same order, and changing the order on either side alone would misread the stream.
        parcel.writeString(this.productKey);
        parcel.writeList(this.data);
    }

    public ProductGuideBean(Parcel parcel) {
        this.productKey = parcel.readString();
        // A new list is assigned before readList fills it, so data is never null after
        // unparceling.
        this.data = new ArrayList<ProductGuideBean.DataBean>();
        // DataBean's class loader lets readList resolve the DataBean class named in the stream and
        // use its CREATOR for each element.
        parcel.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * Static CREATOR that the framework uses to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<ProductGuideBean> CREATOR = new Parcelable.Creator<ProductGuideBean>()
    {

        @Override
        public ProductGuideBean createFromParcel(Parcel source) {
            return new ProductGuideBean(source);
        }

        @Override
        public ProductGuideBean[] newArray(int size) {
            return new ProductGuideBean[size];
        }
    };
    /**
     * One country's guide entries: the country string is parcelled before the content list, and
     * the Parcel constructor reads them back in that order.
     */
    public static class DataBean implements Parcelable {

        private String country;
        private List<ContentBean> content;

        public DataBean() {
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
            parcel.writeString(this.country);
            parcel.writeList(this.content);
        }

        public DataBean(Parcel parcel) {
            this.country = parcel.readString();
            // As in the outer class, content gets a new list first, so it is non-null after
            // unparceling.
            this.content = new ArrayList<ContentBean>();
            parcel.readList(this.content, ContentBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>()
        {

            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
        /**
         * Leaf of the tree: a title and url pair written and read as two strings, title first.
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
            /**
             * Reads title, then url, matching writeToParcel; a null string written there comes
             * back as null.
             */
            public ContentBean(Parcel parcel) {
                this.title = parcel.readString();
                this.url = parcel.readString();
            }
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
}
