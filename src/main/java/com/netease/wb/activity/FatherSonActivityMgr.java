package com.netease.wb.activity;

import android.content.Intent;

/**
 * A page hosted by a tab screen: it names its tab and takes the results the host forwards.
 */
public interface FatherSonActivityMgr {

    String getTabTag();

    String getCurrentTag();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
