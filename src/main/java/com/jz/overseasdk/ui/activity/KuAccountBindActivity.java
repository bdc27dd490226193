/*
 * Collects an account name and password to turn the current guest into an SDK account. On creation
 * it loads the layout, fills the hints and button label from reflected strings, wires the buttons
 * and caches the stored guest login token. Pressing bind first requires the two password fields to
 * match. bindAccount then checks the inputs and passes the account, login type "2", password,
 * guest user ID and cached token to LoginManager2. The top back icon returns to
 * KuAccountBind2Activity without a report, while the second back icon and the system back key
 * report BIND_ACCOUNT as not done with "close".
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

public class KuAccountBindActivity extends KuBaseActivity {

    private Activity activity;
    private EditText accountEdit, pwdEdit, pwdConfirmEdit;
    private ImageView backButton, secondBackButton;
    private Button bindButton;
    /**
     * Filled by loadGuestToken during initViews and read by bindAccount.
     */
    private String guestLoginToken;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before initViews so the handlers can use it as the Context when they are clicked.
        this.activity=this;
        View contentView = getReflectResource().getLayoutView(this, "ku_sdk_bind_account_activity_layout");
        setContentView(contentView);
        initViews(contentView);
    }

    private void initViews(View contentView) {

        TextView title= (TextView) contentView.findViewWithTag("ku_bind_pwd_activity_title_tv");
        this.backButton=   (ImageView) contentView.findViewWithTag("ku_bind_pwd_activity_back_iv");
        TextView account_tv=(TextView) contentView.findViewWithTag("ku_account_bind_activity_account_third_platform_tv");
        accountEdit=(EditText) contentView.findViewWithTag("ku_bind_account_activity_confirm_et");
        pwdEdit=(EditText) contentView.findViewWithTag("ku_bind_pwd_activity_pwd_confirm_et");
        pwdConfirmEdit=(EditText) contentView.findViewWithTag("ku_bind_pwd_activity_pwd_confirm_et1");
        CheckBox eyeBox= (CheckBox) contentView.findViewWithTag("ku_account_bind_activity_eye_cb");
        bindButton=(Button) contentView.findViewWithTag("ku_account_bind_activity_bind_btn");
        secondBackButton=(ImageView) contentView.findViewWithTag("ku_bind_pwd_activity_back_iv1");


        accountEdit.setHint(KuUtil.getReflectResString(this,"ku_game_account_bind_activity_account_txt"));
        pwdEdit.setHint(KuUtil.getReflectResString(this,"ku_game_account_bind_activity_pwd_txt"));
        pwdConfirmEdit.setHint(KuUtil.getReflectResString(this,"ku_game_account_bind_activity_pwd_txt"));
        bindButton.setText(KuUtil.getReflectResString(this,"ku_game_account_bind_activity_bind_confirm_txt"));
        secondBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");

                finish();
            }
        });

        bindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match check runs before bindAccount's own checks, so two empty fields pass
                // here and are then stopped by the empty-password tip.
                if(pwdEdit.getText().toString().equals(pwdConfirmEdit.getText().toString())){
                    bindAccount();
                }else{
                    Toast.makeText(KuAccountBindActivity.this.activity, KuUtil.getReflectResString(KuAccountBindActivity.this.activity, "ku_game_change_pwd_activity_pwd_tip"), Toast.LENGTH_LONG).show();

                }
            }
        });


        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This back icon goes back to KuAccountBind2Activity without reporting to the game
                // listener, unlike the second back icon.
                Intent intent = new Intent(KuAccountBindActivity.this.activity, KuAccountBind2Activity.class);
                KuAccountBindActivity.this.activity.startActivity(intent);
                finish();
            }
        });



        // Runs after the views are wired and caches the token once, so a token stored later is not
        // picked up until the screen is created again.
        loadGuestToken(this);
    }

    /**
     * 绑定账号
     */
    public void bindAccount() {
        // Checks run in order and stop at the first failure: empty password, then account length
        // outside 6 to 18 inclusive, then password shorter than 6. For example, account "abc12"
        // with password "secret1" fails on the account length of 5. Neither value is trimmed, so
        // spaces count toward the lengths.
        String account=accountEdit.getText().toString();
        String pwd=pwdEdit.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            KuUtil.showTip(this.activity, KuUtil.getReflectResString(this.activity, "ku_game_change_pwd_empty_pwd_tip"));
            return;
        } else if (account.length() < 6 | account.length() > 18) {
            KuUtil.showTip(this.activity, KuUtil.getReflectResString(this.activity, "ku_game_register_m_activity_account_tip"));
            return;
        } else if (pwd.length()< 6) {
            KuUtil.showTip(this.activity, KuUtil.getReflectResString(this.activity, "ku_game_register_m_activity_pwd_length_tip"));
            return;
        }
        Log.d("test999",KuUtil.getGuestUserId(this.activity));
        // The guest ID and token tie the new account to the current guest.
        LoginManager2.getInstance().bindAccount(this, account, KuLoginType.LOGIN_KU_SDK + "", pwd, KuUtil.getGuestUserId(this.activity), this.guestLoginToken, true);
    }



    /**
     * Keeps only the token in guestLoginToken. bindAccount pairs it with the guest user ID, which
     * it reads fresh at bind time.
     */
    public void loadGuestToken(Activity activity) {
        KuUtil.getGuestUserName(activity);
        this.guestLoginToken = KuUtil.getGuestLoginToken(activity);
    }
}
