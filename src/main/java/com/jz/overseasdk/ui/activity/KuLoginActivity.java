/*
 * Shows the first login screen, which offers guest, Facebook and Google login, a link to account
 * login, and links to the terms and privacy texts. The layout and all strings are looked up by
 * name through reflection helpers. onCreate inflates the layout and passes it to initViews, which
 * finds each widget by its view tag, sets its text and attaches the listeners. The checkbox
 * listener writes policyAgreed, and each login click reads it through isPolicyAgreed before it
 * goes on. Pressing back reports a cancelled login to LoginManager2 with code 22001.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.ActivityHooks;
import com.jz.overseasdk.util.KuUtil;

public class KuLoginActivity extends KuBaseActivity {

    /**
     * Holds this screen so the anonymous listeners can pass it to LoginManager2 and to Intents; it
     * is set in onCreate before initViews attaches them.
     */
    private Activity activity;

    private LinearLayout touristLoginLl;
    private LinearLayout facebookLoginLl;
    private LinearLayout googleLoginLl;

    private TextView touristLoginTv;
    private TextView facebookLoginTv;
    private TextView googleLoginTv;
    private TextView haveAccountTv;
    private TextView loginTv;
    private TextView readTv;
    private TextView termsServiceTv;
    private TextView andTv;
    private TextView privatePolicyTv;

    private CheckBox privacyCheckBox;
    /**
     * Starts true, so logins go through until the checkbox reports a change; only the checkbox
     * listener changes it after that.
     */
    private boolean policyAgreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate but before setContentView, because Android rejects window
        // features requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;

        // The layout is fetched by resource name, so renaming the layout file breaks this lookup
        // without any compile error.
        View mainView = getReflectResource().getLayout(this, "ku_sdk_login_activity_layout");
        setContentView(mainView);

        initViews(mainView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回事件进行回调
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityHooks.reset();
            // The back key is reported as a failed login of unknown type, with code 22001 and the
            // localized cancel message.
            LoginManager2.getInstance().handleLoginFailed(activity, KuLoginType.LOGIN_KU_UNKNOWN,
                    22001,
                    KuUtil.getReflectResString(activity, "ku_msg_login_cancel"));
            // For the back key, super is skipped, so the base key handling does not run; returning
            // false marks the event as not consumed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the agreement flag and shows the agree-to-policy tip when the flag is false, so each
     * click handler only has to return on false.
     */
    private boolean isPolicyAgreed() {
        if (!this.policyAgreed) {
            KuUtil.showTip(this.activity,
                    KuUtil.getReflectResString(activity, "ku_game_register_m_activity_agree_policy_tip"));
        }
        return this.policyAgreed;
    }

    private void initViews(View view) {
        // 获取 view
        touristLoginLl = (LinearLayout) view.findViewWithTag("ku_login_activity_tourist_login_ll");
        touristLoginTv = (TextView) view.findViewWithTag("ku_login_activity_tourist_login_tv");
        facebookLoginLl = (LinearLayout) view.findViewWithTag("ku_login_activity_fb_login_ll");
        facebookLoginTv = (TextView) view.findViewWithTag("ku_login_activity_fb_login_tv");
        googleLoginLl = (LinearLayout) view.findViewWithTag("ku_login_activity_google_login_ll");
        googleLoginTv = (TextView) view.findViewWithTag("ku_login_activity_google_login_tv");
        haveAccountTv = (TextView) view.findViewWithTag("ku_login_activity_haccount_tv");
        loginTv = (TextView) view.findViewWithTag("ku_login_activity_login_tv");
        privacyCheckBox = (CheckBox) view.findViewWithTag("ku_login_activity_private_cb");
        readTv = (TextView) view.findViewWithTag("ku_login_activity_read_tv");
        termsServiceTv = (TextView) view.findViewWithTag("ku_login_activity_terms_service_tv");
        andTv = (TextView) view.findViewWithTag("ku_login_activity_and_tv");
        privatePolicyTv = (TextView) view.findViewWithTag("ku_login_activity_private_policy_tv");

        // 下划线
        loginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 修改文字
        touristLoginTv.setText(KuUtil.getReflectResString(this, "ku_game_login_tourist_txt"));
        facebookLoginTv.setText(KuUtil.getReflectResString(this, "ku_game_login_facebook_txt"));
        googleLoginTv.setText(KuUtil.getReflectResString(this, "ku_game_login_google_txt"));
        haveAccountTv.setText(KuUtil.getReflectResString(this, "ku_game_login_have_account_txt"));
        loginTv.setText(KuUtil.getReflectResString(this, "ku_game_login_login_txt"));
        readTv.setText(KuUtil.getReflectResString(this, "ku_game_login_read_txt"));
        termsServiceTv.setText(KuUtil.getReflectResString(this, "ku_game_login_service_txt"));
        andTv.setText(KuUtil.getReflectResString(this, "ku_game_login_and_txt"));
        privatePolicyTv.setText(KuUtil.getReflectResString(this, "ku_game_login_private_policy_txt"));

        // 修改点击事件
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The checkbox's button drawable is swapped by hand for each state, and the same
                // state is copied into policyAgreed for the login clicks to read.
                if(isChecked){
                    privacyCheckBox.setButtonDrawable(getReflectResource().getDrawable("ku_privacy_y"));//按钮选中的背景
                }else{
                    privacyCheckBox.setButtonDrawable(getReflectResource().getDrawable("ku_privacy_broder"));//按钮取消选中的背景
                }
                policyAgreed = isChecked;
            }
        });

        // The Google, Facebook and guest entries all pass the policy check, then hand this
        // activity to LoginManager2; none of them finishes the screen here.
        googleLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPolicyAgreed()) {
                    return;
                }
                LoginManager2.getInstance().showGoogleLogin(activity);
            }
        });
        facebookLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPolicyAgreed()) {
                    return;
                }
                // The Facebook entry is handled by LoginManager2.resetFacebookLogin.
                LoginManager2.getInstance().resetFacebookLogin(activity);
            }
        });
        touristLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPolicyAgreed()) {
                    return;
                }
                LoginManager2.getInstance().loginWithGuestAccount(activity);
            }
        });
        // Account login is the only login entry that leaves this screen itself, after the same
        // policy check.
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPolicyAgreed()) {
                    return;
                }
                // Account login opens KuLoginKuActivity and finishes this screen, so this
                // screen is no longer on the back stack.
                final Intent it = new Intent(activity, KuLoginKuActivity.class);
                startActivity(it);
                finish();
            }
        });
        // The policy and terms links skip the agreement check. Both open KuPrivatePolicyActivity
        // and differ only in the type extra: 1 here, 2 for terms.
        privatePolicyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent it = new Intent(activity, KuPrivatePolicyActivity.class);
                // Passes this class's local name, so the opened screen can tell which screen
                // started it.
                it.putExtra("activityName", activity.getLocalClassName());
                it.putExtra("type", 1);
                startActivity(it);
                // Finishing means this screen is not waiting underneath the policy screen on the
                // back stack.
                finish();
            }
        });
        termsServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent it = new Intent(activity, KuPrivatePolicyActivity.class);
                it.putExtra("activityName", activity.getLocalClassName());
                it.putExtra("type", 2);
                startActivity(it);
                finish();
            }
        });
    }
}
