// Stand-in for the UMeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA), which no registry serves: the
// platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
