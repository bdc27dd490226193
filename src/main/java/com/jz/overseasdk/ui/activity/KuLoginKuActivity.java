/*
 * Shows the account-and-password login screen, with a dropdown of saved local accounts that can
 * fill in the fields or be deleted. onCreate inflates the layout and calls initViews. initViews
 * attaches the click listeners, calls loadAccounts to empty the fields and set loginType to
 * LOGIN_KU_SDK, and then adds a text watcher. loginType and selectedAccount are the shared state:
 * a dropdown pick sets both, typing a different account name sets loginType back to LOGIN_KU_SDK,
 * and doLogin reads both to choose between password login and saved-token login. The back arrow
 * opens KuAccountSelectActivity and closes this screen.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.widget.AccountListPopup;

import java.util.ArrayList;

public class KuLoginKuActivity extends KuBaseActivity {

    private Activity activity;

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private ImageView backImage;

    private ImageView spinnerImage;
    private boolean dropdownShown;
    /**
     * The last account picked from the dropdown. It is null until a pick and is reset to null when
     * that account is deleted. While it is set, doLogin sends its saved token instead of the one
     * KuUtil returns.
     */
    private KuLocalAccountInfo selectedAccount = null;
    private ArrayList<KuLocalAccountInfo> accountList = null;

    /**
     * A KuLoginType constant; doLogin uses it to choose between sending the typed fields as a
     * password login and sending a saved token.
     */
    private int loginType;

    private LinearLayout accountLayout;
    /**
     * The account text before and after each edit, filled in by the watcher so that
     * afterTextChanged can tell whether the text really changed.
     */
    private String textBeforeChange;
    private String textAfterChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;

        View mainView = getReflectResource().getLayout(this, "ku_sdk_login_ku2_activity_layout");
        setContentView(mainView);

        initViews(mainView);
    }

    /**
     * Loads the saved accounts into accountList, empties both fields and sets loginType to
     * LOGIN_KU_SDK. Both branches below also set an empty string, so the screen always opens as a
     * blank password login, whatever SDK name or password is stored.
     */
    private void loadAccounts(Activity activity) {
        accountList = LoginManager2.getInstance().getLocalAccounts(activity);
        accountList.size();
        accountEdit.setText("");
        passwordEdit.setText("");
        final Bundle bundle = getIntent().getExtras();
        String kuAccount = KuUtil.getKuSdkAccountName(activity);
        String kuPwd = KuUtil.getKuSdkAccountPwd(activity);
        loginType = KuLoginType.LOGIN_KU_SDK;
        if(!TextUtils.isEmpty(kuAccount)){
            accountEdit.setText("");
        }
        if(!TextUtils.isEmpty(kuPwd)){
            passwordEdit.setText("");
        }
    }

    /**
     * Checks the input before calling the manager. An empty account, an empty password, or a
     * password that fails isAWPwdFormat each shows a tip and stops; the last two share the same
     * message. Both values are trimmed first, so " abc " is sent as "abc".
     */
    private void loginWithPassword(Activity activity) {
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            KuUtil.showTip(activity,
                    KuUtil.getReflectResString(activity, "ku_game_login_m_activity_account_invalid_txt"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            KuUtil.showTip(activity,
                    KuUtil.getReflectResString(activity, "ku_game_login_m_activity_pwd_invalid_txt"));
            return;
        }
        if (!KuUtil.isAWPwdFormat(password)){
            KuUtil.showTip(activity,
                    KuUtil.getReflectResString(activity, "ku_game_login_m_activity_pwd_invalid_txt"));
            return;
        }

        LoginManager2.getInstance().loginWithType(activity, account, password,
                KuLoginType.LOGIN_KU_SDK);
    }

    private void initViews(View view) {
        // 获取 view
        accountEdit = (EditText) view.findViewWithTag("ku_login_ku2_activity_account_tv");
        passwordEdit = (EditText) view.findViewWithTag("ku_login_ku2_activity_pwd_tv");
        loginButton = (Button) view.findViewWithTag("ku_login_ku2_activity_login_btn");
        accountLayout = (LinearLayout) view.findViewWithTag("ku_login_ku2_activity_account_ll");
        LinearLayout mkPwdLayout = (LinearLayout) view.findViewWithTag("ku_login_activity_kuthrid_mk_pwd_ll");
        LinearLayout thirdPwdLayout = (LinearLayout) view.findViewWithTag("ku_login_activity_kuthrid_third_pwd_ll");
        backImage = (ImageView) view.findViewWithTag("ku_change_pwd_activity_back_iv");

        spinnerImage = (ImageView) view.findViewWithTag("ku_login_ku2_activity_account_spinner_iv");
        // 修改文字
        loginButton.setText(KuUtil.getReflectResString(this, "ku_game_third_platfrom_activity_login_txt"));

        Log.d("test4550",LoginManager2.getInstance().getLocalAccounts(activity).toString());
        // 修改点击事件
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin(activity);
            }
        });
        // The back arrow opens the account selection screen and finishes this one, instead of
        // returning to whatever screen was below it.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, KuAccountSelectActivity.class);
                activity.startActivity(intent);
                finish();

            }
        });
        spinnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountDropdown();
            }
        });
        // loadAccounts runs before the watcher is attached, so its setText calls never reach
        // afterTextChanged.
        loadAccounts(activity);

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                textBeforeChange = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                textAfterChange = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a real change of text switches back to LOGIN_KU_SDK, and only while another
                // type is active. For example, after picking a Google account, typing one letter
                // makes the next tap a password login.
                if (!textBeforeChange.equals(textAfterChange) && KuLoginType.LOGIN_KU_SDK != loginType) {
                    loginType = KuLoginType.LOGIN_KU_SDK;
                    onLoginTypeChanged(loginType);
                }
            }
        });
    }

    private void onLoginTypeChanged(int type) {

    }


    /**
     * Flips dropdownShown and sets the arrow drawable. It runs once when the dropdown opens and
     * again from the popup's dismiss listener.
     */
    private void toggleArrow() {
        dropdownShown = !dropdownShown;
        spinnerImage.setImageDrawable(getReflectResource().getDrawable("ku_arrow_down"));
    }
    private void showAccountDropdown() {

        toggleArrow();
        final AccountListPopup dropdownDialog = new AccountListPopup();
        dropdownDialog.setWidth(250);
        dropdownDialog.setOnAccountSelectedListener(new AccountListPopup.OnAccountSelectedListener() {
            @Override
            public void onAccountSelected(KuLocalAccountInfo account) {
                selectedAccount = account;
                // Setting the account text runs the watcher before loginType is taken from the
                // pick, so the picked account's type is the one that stays.
                accountEdit.setText(selectedAccount.getAccountName());
                loginType = selectedAccount.getLoginType();
                // Only a LOGIN_KU_SDK pick fills in the password; for other types the password
                // field keeps whatever it held.
                if (loginType == KuLoginType.LOGIN_KU_SDK) {
                    passwordEdit.setText(selectedAccount.getPassword());
                }
                onLoginTypeChanged(loginType);
            }
        });

        dropdownDialog.setOnAccountDeleteListener(new AccountListPopup.OnAccountDeleteListener() {
            @Override
            public void onAccountDelete(final KuLocalAccountInfo account) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("tip").setInverseBackgroundForced(false)
                        .setMessage("Delete the account")
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Removal is by user id. Clearing the account field runs the
                                // watcher first, and loginType is then read from selectedAccount,
                                // which is the last picked entry (none picked, or the picked one
                                // deleted: it stays as it is).
                                LoginManager2.removeLocalAccount(activity, account.getUserId());
                                if (selectedAccount != null && selectedAccount.getUserId().equals(account.getUserId())) {
                                    selectedAccount = null;
                                }
                                accountEdit.setText("");
                                if (selectedAccount != null) {
                                    loginType = selectedAccount.getLoginType();
                                }
                                if (loginType == KuLoginType.LOGIN_KU_SDK) {
                                    passwordEdit.setText("");
                                }
                            }
                        })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        dropdownDialog.setOnDismissListener(new AccountListPopup.OnDismissListener() {

            @Override
            public void onDismiss() {
                toggleArrow();
            }
        });
        // Every LOGIN_KU_SDK account is listed. An account of another type is listed only if its
        // user id equals the stored guest id and the bind flag is "1"; for example, a Facebook
        // entry whose id differs from the guest id is left out. The list is fetched again here
        // instead of being taken from accountList.
        ArrayList<KuLocalAccountInfo> accountInfos = LoginManager2.getInstance().getLocalAccounts(activity);
        Log.d("test4550",accountInfos.toString());
        ArrayList<KuLocalAccountInfo> arrayList = new ArrayList<>();
        for (KuLocalAccountInfo kuLocalAccountInfo : accountInfos){
            if(kuLocalAccountInfo.getLoginType() == KuLoginType.LOGIN_KU_SDK){
                arrayList.add(kuLocalAccountInfo);
            }else {
                // a bound guest account is listed too
                if(KuUtil.getGuestUserId(activity).equals(kuLocalAccountInfo.getUserId()) && KuUtil.getSdkAccountBind(activity).equals("1")){
                    arrayList.add(kuLocalAccountInfo);
                }
            }
        }
        // The popup is anchored directly below the account row, with zero x and y offset.
        PopupWindow shown = dropdownDialog.createPopupWindow(this, arrayList);
        shown.showAsDropDown(accountLayout, 0, 0);
    }

    /**
     * A password login returns early. For other types, a token is first read from KuUtil according
     * to loginType and then replaced by the picked account's token whenever selectedAccount is
     * set. A type with no matching branch and no pick sends an empty token.
     */
    private void doLogin(Activity activity) {
        String token = "";
        if (loginType == KuLoginType.LOGIN_KU_SDK) {
            loginWithPassword(activity);
            return;
        }
        if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
            token = KuUtil.getFacebookLoginToken(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
            token = KuUtil.getGoogleLoginToken(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_LINE) {
            token = KuUtil.getLineLoginToken(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_GUEST) {
            token = KuUtil.getGuestLoginToken(activity);
        }
        if (selectedAccount != null) {
            token = selectedAccount.getLoginToken();
        }

        LoginManager2.getInstance().loginWithSavedToken(activity, token, loginType, true);
    }
}
