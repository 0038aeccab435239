/*
 * Empty subclass of the Umeng Weibo share callback activity; it inherits all of its behavior.
 */
package com.dalnovel.self_balancingscooters_alpha;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
