package com.aliyun.iot.ilop.demo.areaEdit;

import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AreaEditActivityTest {
    @Test
    public void explore() throws Exception {
        RobotSession.login();
        AreaEditActivity a = RobotSession.start(AreaEditActivity.class, new Intent().putExtra("area_type", 1));
        RobotSession.idle(1000);
        System.out.println("NUM " + ((android.widget.TextView) a.findViewById(R.id.tv_area_num)).getText());
        a.findViewById(R.id.add_area_rect_rl).performClick();
        RobotSession.idle(300);
        System.out.println("NUM " + ((android.widget.TextView) a.findViewById(R.id.tv_area_num)).getText());
        ((EditText) a.findViewById(R.id.area_name_et)).setText("");
        RobotSession.idle(300);
        a.findViewById(R.id.tv_save).performClick();
        RobotSession.idle(300);
        System.out.println("TOAST " + RobotSession.toast());
        ((EditText) a.findViewById(R.id.area_name_et)).setText("Kitchen");
        RobotSession.idle(300);
        a.findViewById(R.id.tv_save).performClick();
        RobotSession.idle(500);
        System.out.println("FIN " + a.isFinishing() + " " + Shadows.shadowOf(a).getResultCode());
        System.out.println("AREA " + RobotSession.property("AreaInfoArray"));
    }
}
