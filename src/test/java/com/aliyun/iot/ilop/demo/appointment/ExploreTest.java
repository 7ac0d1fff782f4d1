package com.aliyun.iot.ilop.demo.appointment;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    void dump(Activity a) {
        System.out.println("SCREEN " + a.getClass().getSimpleName() + " " + RobotSession.texts(a.getWindow().getDecorView()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            System.out.println("DIALOG " + RobotSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println("TOAST " + RobotSession.toast());
    }
    @Test
    public void explore() throws Exception {
        RobotSession.login();
        SweepAppointmentFragmentActivity host = RobotSession.start(SweepAppointmentFragmentActivity.class, new Intent().putExtra("product_key", "pk_robot_sweeper"));
        RobotSession.idle(500);
        host.findViewById(R.id.add_appointment_btn).performClick();
        RobotSession.idle(200);
        ShadowActivity.IntentForResult req = Shadows.shadowOf(host).getNextStartedActivityForResult();
        System.out.println("REQ " + req.intent + " " + req.requestCode);
        AddSweepAppointmentActivityNew add = RobotSession.start(AddSweepAppointmentActivityNew.class, req.intent);
        RobotSession.idle(500);
        dump(add);
        add.findViewById(R.id.water_tv).performClick();
        RobotSession.idle(200);
        dump(add);
        add.findViewById(R.id.save).performClick();
        RobotSession.idle(200);
        ShadowActivity sa = Shadows.shadowOf(add);
        System.out.println("RES " + sa.getResultCode() + " " + sa.getResultIntent());
        Shadows.shadowOf(host).receiveResult(req.intent, sa.getResultCode(), sa.getResultIntent());
        RobotSession.idle(500);
        dump(host);
        System.out.println("TT " + RobotSession.property("TimeTactics"));
    }
}
