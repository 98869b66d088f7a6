package com.pelnelia.szr.module.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;

public class ScratchDetailTest extends DetailTestSupport {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void scratch() {
        Activity main = logIn("13800000001");
        idleFor(3000);
        for (int i = 0; i < 30; i++) { idleFor(100); try { Thread.sleep(100);} catch (Exception e) {} }
        dump(decor(main), "");
    }
}
