/*
 * Lets the player pick a login route, one row per route, with each row handing off to
 * LoginManager2. The account and guest rows start their login and finish this screen at once. The
 * Google row and the row tagged ku_sdk_login_line start their flows and leave the screen open.
 * Views are found by tag in a layout that the base class loads by name.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.ui.base.KuBaseActivity;

public class KuAccountSelectActivity extends KuBaseActivity {


    private LinearLayout accountLayout, guestLayout, googleLayout, lineLayout;

    private Activity activity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes results to the base class. Nothing in this class reads them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = this;
        View contentView = getReflectResource().getLayoutView(this, "ku_sdk_acconut_login");
        setContentView(contentView);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        this.accountLayout = (LinearLayout) contentView.findViewWithTag("ku_sdk_login_account");
        this.googleLayout = (LinearLayout) contentView.findViewWithTag("ku_sdk_login_google");
        this.lineLayout = (LinearLayout) contentView.findViewWithTag("ku_sdk_login_line");
        this.guestLayout = (LinearLayout) contentView.findViewWithTag("ku_sdk_login_guest");

        TextView tittle=(TextView)contentView.findViewWithTag("ku_game_sdk_login_tittle");
        TextView account=(TextView)contentView.findViewWithTag("ku_game_account_text");
        this.accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false flag is passed as given, and the screen closes right after the call
                // returns.
                LoginManager2.getInstance().checkSdkLogin(KuAccountSelectActivity.this.activity, false);
                finish();
            }
        });

        this.guestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager2.getInstance().loginWithSavedGuest(KuAccountSelectActivity.this.activity);
                finish();
            }
        });

        this.googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no finish here, so this screen stays open while the Google flow runs.
                LoginManager2.getInstance().showGoogleLogin(KuAccountSelectActivity.this.activity);
            }
        });

        this.lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tagged ku_sdk_login_line calls resetFacebookLogin and, like the Google
                // row, keeps the screen open.
                LoginManager2.getInstance().resetFacebookLogin(KuAccountSelectActivity.this.activity);

            }
        });



    }
}
