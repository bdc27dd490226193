/*
 * Lets the user create an account. After inflating its layout by name and filling every label from
 * string resources looked up by name, it validates the form locally and passes the account and
 * password to LoginManager2.registerAccount. A checkbox keeps privacyAgreed in step with the
 * user's consent, and the terms and policy links open KuPrivatePolicyActivity with type 2 or type
 * 1. The back arrow returns to KuLoginKuActivity, and every navigation away finishes this
 * activity.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

public class KuRegisterKuActivity extends KuBaseActivity {

    private Activity activity;
    private ImageView backImage;
    private TextView titleText;
    private EditText accountEdit;
    private EditText pwdEdit;
    private EditText pwdConfirmEdit;
    private Button registerButton;
    private CheckBox privacyCheckBox;
    private TextView readText;
    private TextView serviceText;
    private TextView andText;
    private TextView privacyPolicyText;
    /**
     * Starts as true, so registration is allowed until the user unchecks the consent box; the
     * checkbox listener keeps it equal to the checkbox state from then on.
     */
    private boolean privacyAgreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;
        View contentView = getReflectResource().getLayoutView(this,"ku_sdk_register_ku_activity_layout");
        setContentView(contentView);
        bindViews(contentView);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a localized tip:
     * consent, then account length, then password length, then password match. The registration
     * request is sent only when all of them pass.
     */
    private void submitRegister() {

        if(!privacyAgreed) {
            KuUtil.showTip(activity,KuUtil.getReflectResString(activity,"ku_game_register_m_activity_agree_policy_tip"));
            return;
        }
        String account = accountEdit.getText().toString();
        // Accepts accounts of 6 to 18 characters inclusive. For example, a 5-character name such
        // as "abc12" is rejected, "abc123" (6 characters) passes, an 18-character name passes and
        // a 19-character name is rejected.
        if(account.length() < 6 | account.length() > 18) {
            KuUtil.showTip(activity,KuUtil.getReflectResString(activity,"ku_game_register_m_activity_account_tip"));
            return;
        }
        String pwd = pwdEdit.getText().toString();
        // Only a minimum of 6 characters is enforced for the password; there is no upper bound
        // here.
        if(pwd.length() < 6) {
            KuUtil.showTip(activity,KuUtil.getReflectResString(activity,"ku_game_register_m_activity_pwd_length_tip"));
            return;
        }
        String pwdConfirm = pwdConfirmEdit.getText().toString();
        // Compared with equals, so the confirmation must match exactly, including letter case and
        // spaces.
        if(!pwd.equals(pwdConfirm)) {
            KuUtil.showTip(activity,KuUtil.getReflectResString(activity,"ku_game_register_pwd_activity_pwd_tip"));
            return;
        }
        // Both values are passed exactly as typed; this method neither trims nor transforms them.
        LoginManager2.getInstance().registerAccount(activity,account,pwd,"1");
    }

    private void bindViews(View contentView) {
        backImage = (ImageView) contentView.findViewWithTag("ku_register_activity_back_iv");
        titleText = (TextView) contentView.findViewWithTag("ku_register_activity_title_tv");
        accountEdit = (EditText) contentView.findViewWithTag("ku_register_activity_account_et");
        pwdEdit = (EditText) contentView.findViewWithTag("ku_register_activity_pwd_et");
        pwdConfirmEdit = (EditText) contentView.findViewWithTag("ku_register_activity_pwd_confirm_et");
        registerButton = (Button) contentView.findViewWithTag("ku_register_activity_register_btn");
        privacyCheckBox = (CheckBox) contentView.findViewWithTag("ku_register_activity_private_cb");
        readText = (TextView) contentView.findViewWithTag("ku_register_activity_read_tv");
        serviceText = (TextView) contentView.findViewWithTag("ku_register_activity_service_tv");
        andText = (TextView) contentView.findViewWithTag("ku_register_activity_and_tv");
        privacyPolicyText = (TextView) contentView.findViewWithTag("ku_register_activity_private_policy_tv");

        // Every visible string is resolved by resource name at runtime, so renaming a string
        // resource breaks the lookup without any compile-time error.
        titleText.setText(KuUtil.getReflectResString(this,"ku_game_register_m_activity_title_txt"));
        accountEdit.setHint(KuUtil.getReflectResString(this,"ku_game_register_m_activity_account_txt"));
        pwdEdit.setHint(KuUtil.getReflectResString(this,"ku_game_register_m_activity_pwd_txt"));
        pwdConfirmEdit.setHint(KuUtil.getReflectResString(this,"ku_game_register_m_activity_pwd_confirm_txt"));
        readText.setText(KuUtil.getReflectResString(this,"ku_game_login_read_txt"));
        serviceText.setText(KuUtil.getReflectResString(this,"ku_game_login_service_txt"));
        andText.setText(KuUtil.getReflectResString(this,"ku_game_login_and_txt"));
        privacyPolicyText.setText(KuUtil.getReflectResString(this,"ku_game_login_private_policy_txt"));

        registerButton.setText(KuUtil.getReflectResString(this,"ku_game_register_m_activity_register_txt"));

        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps the checkbox drawable between the SDK's checked and unchecked images,
                // since the box's own button image is replaced by these drawables.
                if(isChecked) privacyCheckBox.setButtonDrawable(getReflectResource().getDrawable("ku_privacy_y"));
                else  privacyCheckBox.setButtonDrawable(getReflectResource().getDrawable("ku_privacy_broder"));

                privacyAgreed = isChecked;
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,KuLoginKuActivity.class);
                startActivity(intent);
                // Finishing after starting the login screen keeps the register screen off the back
                // stack.
                finish();

            }
        });

        serviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,KuPrivatePolicyActivity.class);
                // The caller's class name is sent as "activityName", although the policy screen
                // reads only "type".
                intent.putExtra("activityName",activity.getLocalClassName());
                // Type 2 makes the policy screen request the clause text; the privacy link below
                // uses type 1 for the agreement.
                intent.putExtra("type",2);
                startActivity(intent);
                // This activity finishes when a document opens, so the entered account and
                // password are not kept.
                finish();
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,KuPrivatePolicyActivity.class);
                intent.putExtra("activityName",activity.getLocalClassName());
                intent.putExtra("type",1);
                startActivity(intent);
                finish();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
    }
}
