package com.pelnelia.szr.module.login;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProbeAcct1Test extends AppTestBase {
    @Test
    public void seed() {
        LoginActivity login = launch(LoginActivity.class);
        String phone = "13800000001";
        type(login, R.id.etPhoneNum, phone);
        click(login, R.id.btnGetAuth);
        waitUntil("code", () -> server.lastCode(phone) != null);
        System.out.println("PROBE toast1 " + ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPsw, server.lastCode(phone));
        click(login, R.id.checkBoxWrapper);
        System.out.println("PROBE toast2 " + ShadowToast.getTextOfLatestToast() + " off=" + login.checkBox.isOff());
        click(login, R.id.btnOK);
        System.out.println("PROBE toast3 " + ShadowToast.getTextOfLatestToast());
        idleFor(400);
        try { Thread.sleep(400); } catch (Exception e) {}
        click(login, R.id.btnOK);
        System.out.println("PROBE toast4 " + ShadowToast.getTextOfLatestToast() + " off=" + login.checkBox.isOff());
        waitUntil("next", () -> shadowOf(login).peekNextStartedActivity() != null);
        System.out.println("PROBE next " + shadowOf(login).peekNextStartedActivity());
    }
}
