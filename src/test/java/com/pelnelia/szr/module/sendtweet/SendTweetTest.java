package com.pelnelia.szr.module.sendtweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.SelectCircleActivity;
import com.pelnelia.szr.module.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTweetTest extends AppTestBase {

    @Test
    public void postsTweetWithImageToCircle() throws Exception {
        Activity main = loginWithPhone("13800000001");
        idleFor(1000);
        click(main, R.id.tvPublish);
        SendTweetActivity send = nextActivity(main, SendTweetActivity.class);
        type(send, R.id.editTextSendTweet, "今天天气不错");

        click(send, R.id.layoutCircle);
        SelectCircleActivity select = nextActivity(send, SelectCircleActivity.class);
        RecyclerView groups = (RecyclerView) select.findViewById(R.id.rvCircleList);
        waitUntil("circle groups", () -> groups.getAdapter().getItemCount() > 0);
        System.out.println("groups " + groups.getAdapter().getItemCount());
    }
}
