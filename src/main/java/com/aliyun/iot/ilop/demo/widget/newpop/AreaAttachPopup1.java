/*
 * A popup view offering area-related options whose set of visible options depends on a show type
 * fixed at construction. It hides or shows the area-mode and auto-area text options and their two
 * divider lines. Clicks on those two options and on the forbid option all go to one click listener
 * that the caller sets. BaseView inflates the layout inside super(context), so the views only
 * exist once initViews runs after it.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.util.Logutils;

public class AreaAttachPopup1 extends BaseView {
    /**
     * Show-type codes passed to the constructor, each handled by one case in initViews; TOTAL_TYPE
     * and POINT_TYPE hide exactly the same views.
     */
    public static final int TOTAL_TYPE = 0x00;
    public static final int AREA_TYPE = 0x01;
    public static final int POINT_TYPE = 0x02;
    public static final int HOUSE_TYPE = 0x03;
    public static final int SHOW_ALL_TYPE = 0x04;

    private TextView mAreaTv;
    private TextView mAutoTv;
    private View line01;
    private View line02;

    private TextView mForbidTv;

    /**
     * Read only once, in initViews, so changing it after construction would not change which
     * options are visible.
     */
    private int showType;
    private IPopuClickLisenter mIPopuLisenter;

    public AreaAttachPopup1(@NonNull Context context, int showType) {
        super(context);
        this.showType = showType;
        initViews();
    }

    /**
     * Must run after super(context), because the findViewById calls only succeed once BaseView has
     * added the inflated layout as a child.
     */
    public void initViews() {
        Logutils.e("AreaAttachPopup======onCreate");
        mAreaTv = (TextView) findViewById(R.id.area_mode_tv);
        mAutoTv = (TextView) findViewById(R.id.auto_area_tv);
        mForbidTv = (TextView) findViewById(R.id.forbid_tv);
        line01 = findViewById(R.id.line01);
        line02 = findViewById(R.id.line02);
        // Example: HOUSE_TYPE hides the area option and line01, leaving auto-area, line02 and
        // forbid. A value matching no case leaves every view as the layout declares it.
        switch (showType){
            case TOTAL_TYPE:
                mAreaTv.setVisibility(View.GONE);
                mAutoTv.setVisibility(View.GONE);
                line01.setVisibility(View.GONE);
                line02.setVisibility(View.GONE);
                break;
            case AREA_TYPE:
                mAutoTv.setVisibility(View.GONE);
                line02.setVisibility(View.GONE);
                break;
            case POINT_TYPE:
                mAreaTv.setVisibility(View.GONE);
                mAutoTv.setVisibility(View.GONE);
                line01.setVisibility(View.GONE);
                line02.setVisibility(View.GONE);
                break;
            case HOUSE_TYPE:
                mAreaTv.setVisibility(View.GONE);
                line01.setVisibility(View.GONE);
                break;
            // Sets every view to VISIBLE rather than relying on the layout defaults, so this type
            // shows all options whatever the XML specifies.
            case SHOW_ALL_TYPE:
                mAreaTv.setVisibility(View.VISIBLE);
                mAutoTv.setVisibility(View.VISIBLE);
                line01.setVisibility(View.VISIBLE);
                line02.setVisibility(View.VISIBLE);
                break;
        }
        // The listener field is read at click time, so setIPopuLisenter may be called after
        // construction; until then the clicks are ignored.
        mAreaTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter!=null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        mAutoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter!=null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        mForbidTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter!=null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Called from BaseView's constructor before showType is assigned, so this must return a
        // value that does not depend on instance fields.
        Logutils.e("AreaAttachPopup======getImplLayoutId");
        return R.layout.area_attach_popup;
    }

    /**
     * Passing null makes every option click a no-op again.
     */
    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }
}
