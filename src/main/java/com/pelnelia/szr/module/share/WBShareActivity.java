/*
 * Weibo share callback screen, with all behavior inherited unchanged.
 */
package com.pelnelia.szr.module.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
