// Stand-in for the UMeng share SDK (com.umeng.socialize.media.WBShareCallBackActivity), which no registry
// serves: the activity Weibo returns to after a share. The share's result already went to the
// UMShareListener when ShareAction.share() ran, so it only closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
