package com.aliyun.iot.ilop.demo.device.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group header of the product list: a title (the category with its product count) whose sub
 * items are the products of that category.
 */
public class ProductHeadBean extends AbstractExpandableItem<ProductInfoBean> implements MultiItemEntity {
    private String title;

    public ProductHeadBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
