package com.aliyun.iot.ilop.demo.morefunction;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalMultiMapActivityTest {
    void dump(LocalMultiMapActivity a) {
        System.out.println("SCREEN " + RobotSession.texts(a.getWindow().getDecorView()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            System.out.println("DIALOG " + RobotSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println("TOAST " + RobotSession.toast());
    }
    @Test
    public void explore() throws Exception {
        RobotSession.login();
        LocalMultiMapActivity a = RobotSession.start(LocalMultiMapActivity.class, null);
        RobotSession.idle(500);
        a.findViewById(R.id.save_map_iv).performClick();
        RobotSession.idle(500);
        dump(a);
        a.findViewById(R.id.add_multi_map).performClick();
        RobotSession.idle(500);
        dump(a);
        a.findViewById(R.id.save_map_iv).performClick();
        RobotSession.idle(500);
        dump(a);
        a.findViewById(R.id.add_multi_map).performClick();
        RobotSession.idle(500);
        a.findViewById(R.id.save_map_iv).performClick();
        RobotSession.idle(500);
        dump(a);
        a.findViewById(R.id.add_multi_map).performClick();
        RobotSession.idle(500);
        dump(a);
        a.findViewById(R.id.save_map_iv).performClick();
        RobotSession.idle(500);
        dump(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_00).performClick();
        RobotSession.idle(500);
        dump(a);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        RobotSession.row(list, 1).findViewById(R.id.edit_map_name).performClick();
        RobotSession.idle(300);
        dump(a);
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nick_name_et)).setText("Upstairs");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        RobotSession.idle(500);
        dump(a);
        RobotSession.row(list, 1).findViewById(R.id.local_use_btn).performClick();
        RobotSession.idle(500);
        dump(a);
        RobotSession.row(list, 2).findViewById(R.id.local_delete_btn).performClick();
        RobotSession.idle(500);
        dump(a);
        System.out.println("INFO " + RobotSession.property("MultiMapsInfo"));
    }
}
