/*
 * Shows which platforms the current user has linked and sends each row to its bind flow. At
 * creation it reads the stored bind flags through KuUtil and relabels the rows that are already
 * bound. It also sets up Twitter and a TwitterAuthClient, which receives forwarded activity
 * results. The account row opens the password-change screen when bound and the account-bind screen
 * otherwise. The Google and Facebook rows call LoginManager2 and relabel the row on success.
 * Leaving by the back icon or the system back key reports a closed BIND_ACCOUNT call to the game
 * listener with false and "close".
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.listener.ResultCallback;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.thirdplatform.google.GoogleLoginManager;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class KuAccountBind2Activity extends KuBaseActivity {
    /**
     * Same object as this. It is set in onCreate before initViews so the click handlers and
     * callbacks below can pass it as the Context.
     */
    private Activity activity;
    private RelativeLayout accountLayout, googleLayout, facebookLayout;
    private ImageView backButton;
    private TextView facebookBindText, googleBindText, accountBindText;


    /**
     * Created at the end of onCreate and used here only to receive the results forwarded in
     * onActivityResult.
     */
    TwitterAuthClient twitterAuthClient;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, and then the Twitter client gets the same
        // request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        // Forward results to the Twitter auth client
        this.twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onBackPressed() {
        // The system back key finishes the screen through super and then sends the same
        // BIND_ACCOUNT false "close" report that the back icon sends.
        super.onBackPressed();
        KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = this;
        // The layout is looked up by name through the base class's reflect resource, and initViews
        // then finds its views by tag instead of by generated ids.
        View contentView = getReflectResource().getLayoutView(this, "ku_sdk_acconut_bind");
        setContentView(contentView);
        initViews(contentView);
        // Twitter.initialize must run before a TwitterAuthClient is created on the next step, or
        // the client cannot be built.
        Twitter.initialize(new TwitterConfig.Builder(this).twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")).build());

        this.twitterAuthClient = new TwitterAuthClient();

    }

    private void initViews(View contentView) {
        this.accountLayout = (RelativeLayout) contentView.findViewWithTag("ku_sdk_login_account");
        this.googleLayout = (RelativeLayout) contentView.findViewWithTag("ku_sdk_login_google");
        this.facebookLayout = (RelativeLayout) contentView.findViewWithTag("ku_sdk_login_facebook");
        this.facebookBindText = (TextView) contentView.findViewWithTag("ku_facebook_bind_facebook");
        this.googleBindText = (TextView) contentView.findViewWithTag("ku_google_bind_google");
        this.accountBindText = (TextView) contentView.findViewWithTag("ku_account_bind_account");
        this.backButton = (ImageView) contentView.findViewWithTag("ku_bind_pwd_activity_back_iv1");

        // Bind flags are read once here. The string "1" marks a bound platform, and any other
        // value keeps the row's default text.
        final String twitterBind = KuUtil.getTwitterBind(this.activity);
        final String googleBind = KuUtil.getGoogleBind(this.activity);
        final String facebookBind = KuUtil.getFacebookBind(this.activity);
        final String accountBind = KuUtil.getSdkAccountBind(this.activity);

        Log.d("test", "23423");


        if (twitterBind.equals("1")) {

        }
        // A bound row gets the shared bound label and grey text. The account row below changes
        // only its label, not its colour.
        if (googleBind.equals("1")) {
            this.googleBindText.setText(KuUtil.getReflectResString(activity, "ku_game_bind_zt_b"));
            this.googleBindText.setTextColor(Color.GRAY);

        }
        if (facebookBind.equals("1")) {
            this.facebookBindText.setText(KuUtil.getReflectResString(activity, "ku_game_bind_zt_b"));
            this.facebookBindText.setTextColor(Color.GRAY);

        }
        if (accountBind.equals("1")) {
            this.accountBindText.setText(KuUtil.getReflectResString(activity, "ku_game_bind_zt_b"));

        }
        // The back icon reports BIND_ACCOUNT as not done with "close" before finishing, which
        // matches onBackPressed.
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");
                finish();
            }
        });

        this.accountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses accountBind as captured when the views were set up, unlike the Google
                // and Facebook rows, which read their flag again at each click. Both branches
                // finish this screen, so the next screen replaces it instead of stacking on top.
                if (accountBind.equals("1")) {
                    Intent intent = new Intent(KuAccountBind2Activity.this.activity, KuChangePwdActivity.class);
                    KuAccountBind2Activity.this.activity.startActivity(intent);
                    KuAccountBind2Activity.this.finish();
                } else {


                    Intent intent = new Intent(KuAccountBind2Activity.this.activity, KuAccountBindActivity.class);
                    KuAccountBind2Activity.this.activity.startActivity(intent);
                    KuAccountBind2Activity.this.finish();
                }
            }
        });

        this.googleLayout.setOnClickListener(new OnClickListener() { //google绑定
            @Override
            public void onClick(View view) {
                // The flag is read again at click time instead of using googleBind, so a value
                // stored after the screen opened is honoured.
                if (KuUtil.getGoogleBind(activity).equals("1")) {
                    Toast.makeText(KuAccountBind2Activity.this.activity, KuUtil.getReflectResString(activity, "ku_game_bind_zt_b"), Toast.LENGTH_LONG).show();
                } else {
                    LoginManager2.getInstance().bindGoogleAccount(KuAccountBind2Activity.this.activity, new ResultCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            // On success only the row's label and colour change. This callback
                            // does not write the stored flag.
                            googleBindText.setText(KuUtil.getReflectResString(activity, "ku_game_bind_zt_b"));
                            googleBindText.setTextColor(Color.GRAY);


                        }

                        @Override
                        public void onFailure(Boolean fail) {
                            // On failure the Google access is revoked and then signed out through
                            // GoogleLoginManager, in that order, and the row text stays as it was.
                            GoogleLoginManager.getInstance().revokeAccess(activity);
                            GoogleLoginManager.getInstance().signOut(activity);
                        }
                    });
                }
            }
        });
        this.facebookLayout.setOnClickListener(new OnClickListener() { //facebook绑定
            @Override
            public void onClick(View view) {

                // As with the Google row, an account that is already bound only gets a toast
                // showing the bound label.
                if (KuUtil.getFacebookBind(activity).equals("1")) {
                    Toast.makeText(KuAccountBind2Activity.this.activity, KuUtil.getReflectResString(activity, "ku_game_bind_zt_b"), Toast.LENGTH_LONG).show();
                } else {
                    // The Facebook row binds through bindFacebookAccount. A failure leaves the row
                    // unchanged.
                    LoginManager2.getInstance().bindFacebookAccount(KuAccountBind2Activity.this.activity, new ResultCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            facebookBindText.setText(KuUtil.getReflectResString(activity, "ku_game_bind_zt_b"));
                            facebookBindText.setTextColor(Color.GRAY);


                        }

                        @Override
                        public void onFailure(Boolean fail) {
                        }
                    });
                }
            }
        });
    }


}
