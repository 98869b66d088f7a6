package com.pelnelia.szr.module.location;

import android.app.Activity;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import org.junit.Test;

public class ProbeTest extends AppTestBase {
    @Test
    public void probe() {
        Activity a = loginWithPhone("13900006199");
        System.out.println("NEXT " + a);
        click(a, R.id.tvLocation);
        LocationActivity loc = nextActivity(a, LocationActivity.class);
        System.out.println("LOC " + loc);
        idleFor(3000);
    }
}
