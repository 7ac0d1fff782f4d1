package com.aliyun.iot.ilop.demo.areaEdit;

import android.widget.FrameLayout;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoAreaEditActivityTest {
    void dump(AutoAreaEditActivity a) {
        System.out.println("SCREEN " + RobotSession.texts(a.getWindow().getDecorView()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            System.out.println("DIALOG " + RobotSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println("TOAST " + RobotSession.toast());
    }
    @Test
    public void explore() throws Exception {
        RobotSession.login();
        AutoAreaEditActivity a = RobotSession.start(AutoAreaEditActivity.class, null);
        RobotSession.idle(1000);
        AutoSweepMapSurfaceView map = (AutoSweepMapSurfaceView) ((FrameLayout) a.findViewById(R.id.flayout_map)).getChildAt(0);
        dump(a);
        a.findViewById(R.id.auto_split_enter).performClick();
        RobotSession.idle(200);
        RobotSession.touchMap(map, -200, 0);
        System.out.println("SEL " + map.getAutoAreaId());
        for (String f : new String[]{"mIsSplitMap", "tempPiexl", "mOrignalPList", "mType", "isCanMove", "isAuto", "isRename", "mMoveFlag"}) {
            java.lang.reflect.Field fl = AutoSweepMapSurfaceView.class.getDeclaredField(f); fl.setAccessible(true); System.out.println(f + "=" + fl.get(map));
        }
        RobotSession.touchMap(map, -300, 100, -250, 100, -200, 100, -100, 100);
        for (String f : new String[]{"mIsSplitMap", "tempPiexl", "mOrignalPList", "mPointList"}) {
            java.lang.reflect.Field fl = AutoSweepMapSurfaceView.class.getDeclaredField(f); fl.setAccessible(true); System.out.println(f + "=" + fl.get(map));
        }
        System.out.println("P " + map.getStartPoint() + " " + map.getEndPoint());
        a.findViewById(R.id.auto_split).performClick();
        RobotSession.idle(1000);
        dump(a);
        a.findViewById(R.id.auto_split_cancel).performClick();
        RobotSession.idle(200);
        a.findViewById(R.id.auto_merge).performClick();
        RobotSession.idle(200);
        RobotSession.touchMap(map, -200, -200);
        a.findViewById(R.id.auto_merger).performClick();
        RobotSession.idle(200);
        dump(a);
        RobotSession.touchMap(map, -200, 200);
        System.out.println("SEL " + map.getAutoAreaId());
        a.findViewById(R.id.auto_merger).performClick();
        RobotSession.idle(200);
        dump(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        RobotSession.idle(1000);
        dump(a);
        System.out.println("AREA " + RobotSession.property("AreaInfoArray"));
        a.findViewById(R.id.auto_split_cancel).performClick();
        RobotSession.idle(200);
        a.findViewById(R.id.auto_area_clear).performClick();
        RobotSession.idle(1000);
        dump(a);
        a.findViewById(R.id.auto_split_enter).performClick();
        RobotSession.idle(200);
        dump(a);
        a.findViewById(R.id.auto_area).performClick();
        RobotSession.idle(1000);
        dump(a);
        System.out.println("AREA " + RobotSession.property("AreaInfoArray"));
    }
}
