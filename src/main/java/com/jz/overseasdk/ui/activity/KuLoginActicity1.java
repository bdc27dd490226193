/*
 * Shows the layout named ku_sdk_login_activity_layout1 without a title bar, loaded through the
 * base class's reflect resource. It wires no views or handlers.
 */
package com.jz.overseasdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jz.overseasdk.ui.base.KuBaseActivity;

public class KuLoginActicity1 extends KuBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getReflectResource().getLayoutView(this, "ku_sdk_login_activity_layout1"));
    }
}
