// Stands in for the Umeng social SDK's ShareBoardConfig (com.umeng.socialize.shareboard.ShareBoardConfig), not
// available here.
package com.umeng.socialize.shareboard;

/**
 * How the share board looks; the stand-in board has no page indicator, so nothing here changes it.
 */
public class ShareBoardConfig {

    public void setIndicatorVisibility(boolean visible) {
    }
}
