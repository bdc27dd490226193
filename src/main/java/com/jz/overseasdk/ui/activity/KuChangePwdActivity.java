/*
 * Lets a logged-in SDK account set a new password. It shows the stored account name and takes the
 * new password twice. On submit it checks the inputs and then passes the stored account ID and
 * name, along with the new password, to LoginManager2.changePassword. The top back icon reopens
 * KuAccountBind2Activity, the second back icon simply finishes, and the system back key reports
 * BIND_ACCOUNT as not done with "close".
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

public class KuChangePwdActivity extends KuBaseActivity {


    private Activity activity;
    private TextView accountNameText, titleText;
    private EditText newPwdEdit, confirmPwdEdit;
    private Button  changeButton;
    private ImageView backButton,secondBackButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = getReflectResource().getLayoutView(this, "ku_sdk_change_pwd_activity_layout");
        setContentView(contentView);
        initViews(contentView);
        // activity is assigned after initViews. The click handlers read it only when tapped, when
        // it is already set, but initViews itself must not use it.
        this.activity=this;
    }

    private void initViews(View contentView) {
        this.titleText=(TextView) contentView.findViewWithTag("ku_change_pwd_activity_title_tv");
        this.accountNameText=(TextView) contentView.findViewWithTag("ku_change_pwd_activity_pwd_old_et");
        this.newPwdEdit=(EditText) contentView.findViewWithTag("ku_change_pwd_activity_pwd_new_et");
        this.confirmPwdEdit=(EditText) contentView.findViewWithTag("ku_change_pwd_activity_pwd_confirm_et");
        this.changeButton=(Button) contentView.findViewWithTag("ku_change_pwd_activity_pwd_change_btn");
        this.backButton=(ImageView) contentView.findViewWithTag("ku_change_pwd_activity_back_iv");
        this.secondBackButton=(ImageView) contentView.findViewWithTag("ku_change_pwd_activity_back_iv1");

        // The account name comes from stored SDK data, the same source that submitChange reads.
        this.accountNameText.setText(KuUtil.getKuSdkAccountName(this));
        this.titleText.setText(KuUtil.getReflectResString(this,"ku_game_change_pwd_activity_title_txt"));
        this.newPwdEdit.setHint(KuUtil.getReflectResString(this,"ku_game_change_pwd_activity_newpwd_txt"));
        this.confirmPwdEdit.setHint(KuUtil.getReflectResString(this,"ku_game_change_pwd_activity_newpwd_again_txt"));
        this.changeButton.setText(KuUtil.getReflectResString(this,"ku_game_change_pwd_activity_changepwd_txt"));

        this.changeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChange();
            }
        });

        // This icon finishes without reporting to the game listener, unlike the system back key.
        this.secondBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KuChangePwdActivity.this.activity, KuAccountBind2Activity.class);
                KuChangePwdActivity.this.activity.startActivity(intent);
                finish();

            }
        });

    }

    /**
     * 切换密码
     */
    private void submitChange() {
        // Checks stop at the first failure: either field empty, then a new password under 6
        // characters, then a mismatch. For example, "abc12" entered twice gets the length tip,
        // while "abcdef" and "abcdeg" get the mismatch tip.
        String newPwd = this.newPwdEdit.getText().toString();
        String confirmPwd = this.confirmPwdEdit.getText().toString();
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            KuUtil.showTip(this.activity, KuUtil.getReflectResString(this.activity, "ku_game_change_pwd_empty_pwd_tip"));
            return;
        } else if (newPwd.length() < 6) {
            KuUtil.showTip(this.activity, KuUtil.getReflectResString(this.activity, "ku_game_register_m_activity_pwd_length_tip"));
            return;
        } else if (!newPwd.equals(confirmPwd)) {
            KuUtil.showTip(this.activity, KuUtil.getReflectResString(this.activity, "ku_game_change_pwd_two_pwd_diff_tip"));
            return;
        } else {
            String oldPwd = "oldPwd";
            // The account name and ID are read from stored SDK data at submit time, not from the
            // screen.
            String accountName = KuUtil.getKuSdkAccountName(activity);
            String accountId =  KuUtil.getKuSdkAccountID(activity);
            // This method does not finish the screen after the call, so it stays open.
            LoginManager2.getInstance().changePassword(this.activity, accountId, accountName, oldPwd, newPwd);
            return;
        }


    }
}
