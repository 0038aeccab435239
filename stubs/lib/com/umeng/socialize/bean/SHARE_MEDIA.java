// Stands in for the Umeng social SDK's SHARE_MEDIA (com.umeng.socialize.bean.SHARE_MEDIA), not available here.
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to or signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, FACEBOOK
}
