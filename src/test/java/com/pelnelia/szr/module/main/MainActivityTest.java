package com.pelnelia.szr.module.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsFourTabs() {
        LoginActivity login = launch(LoginActivity.class);
        String phone = "13800000001";
        type(login, R.id.etPhoneNum, phone);
        click(login, R.id.btnGetAuth);
        waitUntil("SMS code for " + phone, () -> server.lastCode(phone) != null);
        System.out.println("PROBE toast1 " + ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPsw, server.lastCode(phone));
        click(login, R.id.checkBoxWrapper);
        System.out.println("PROBE toast2 " + ShadowToast.getTextOfLatestToast());
        click(login, R.id.btnOK);
        System.out.println("PROBE toast3 " + ShadowToast.getTextOfLatestToast() + " " + System.currentTimeMillis());
        idleFor(2000);
        System.out.println("PROBE toast4 " + ShadowToast.getTextOfLatestToast());
    }
}
