package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Intent;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.CircleActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ProbeDatingTest extends AppTestBase {
    @Test
    public void probe() {
        Activity main = loginWithPhone("13800000001");
        System.out.println("NEXT " + main);
        Intent i = CircleActivity.newIntent(main, "5");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, i).setup().get();
        idleFor(500);
        click(circle, R.id.tvPublishDate);
        DatingThemeSelectListActivity select = nextActivity(circle, DatingThemeSelectListActivity.class);
        waitUntil("themes", () -> showsText(select.getWindow().getDecorView(), "周五看场电影"));
        System.out.println("OK");
    }
}
