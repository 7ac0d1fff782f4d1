/*
 * Section entry for product lists: either a header that carries a title string or an item that
 * wraps one ProductInfoBean.
 */
package com.aliyun.iot.ilop.demo.device.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<ProductInfoBean> {

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(ProductInfoBean productInfoBean) {
        super(productInfoBean);
    }
}
