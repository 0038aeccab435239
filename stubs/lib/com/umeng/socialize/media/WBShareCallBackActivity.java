// Stands in for the Umeng social SDK's WBShareCallBackActivity (com.umeng.socialize.media.WBShareCallBackActivity),
// the screen that Weibo returns to after a share; not available here.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Weibo's share answer lands here; no share goes to Weibo, so it just closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
