/*
 * Plays a bundled splash video while the SDK initializes, and hands control to the subclass's
 * onSplashFinish once both have finished. Two flags, initDone and videoDone, are shared between
 * the init callback and the video completion listener, so whichever event comes second triggers
 * enterGame. If init has already completed when the screen resumes, the rest of the video is
 * skipped. Subclasses supply the game entry point by implementing onSplashFinish.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.listener.ActionListener;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuReflectResourceHelper;

/**
 * @Description: 用于加载开屏视频
 */
public abstract class KuSplashActivity extends Activity {

    private VideoView videoView;
    private boolean initDone = false;
    private boolean videoDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        KuReflectResourceHelper reflectResources = KuReflectResourceHelper.getInstance(getResources(),getPackageName());
        View contentView = reflectResources.getLayoutView(this,"ku_sdk_splash_layout");
        setContentView(contentView);

        this.bindViews(contentView);

        KuInitInfo initInfo = new KuInitInfo();
        initInfo.showErrTip = true;
        initInfo.showSplash = true;

        KuGame.getInstance().initSplash(this,initInfo,new ActionListener() {
            @Override
            public void onComplete() {

                // Checks videoDone before setting initDone. If the video has already ended, this
                // is the second event and the game starts now; otherwise the completion listener
                // will see initDone and start it.
                if(videoDone) enterGame();
                initDone = true;

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. If init has already completed by then, the game
        // is entered without waiting for the video; otherwise playback continues.
        if(initDone) {
            enterGame();
        } else {
            videoView.resume();
        }
    }

    private void notifySplashFinish() {
        this.onSplashFinish();
    }
    /**
     * @Description: 绑定页面View控件
     */
    private void bindViews(View contentView) {

        videoView = (VideoView)contentView.findViewWithTag("ku_game_splash_activity_videoview");
        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(videoParam);

        KuReflectResourceHelper reflectResources = KuReflectResourceHelper.getInstance(getResources(),getPackageName());
        int videoId = reflectResources.getRawId("ku_splash");
        // The raw resource id is embedded in an android.resource URI, a form that VideoView
        // accepts for media packaged with the app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoId);
        videoView.setVideoURI(uri);
        videoView.seekTo(0);
        videoView.setClickable(false);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // Mirrors the init callback: if init finished first, the end of the video is the
                // second event and enters the game.
                if(initDone) enterGame();
                videoDone = true;

            }
        });
    }

    private void enterGame() {
        try {

            // Any exception thrown by the subclass's onSplashFinish is logged instead of crashing,
            // and the finally block still closes the splash.
            notifySplashFinish();

        } catch (Exception e) {

            KuLog.e("调转到游戏启动Activity类出错，请联系GM解决",e);

        } finally {

            closeSplash();
        }
    }

    /**
     * @Description: 尝试结束Activity
     */
    private void closeSplash() {

        // Because of the isFinishing guard, a second path that reaches enterGame does not call
        // finish again.
        if (!this.isFinishing())
            this.finish();
    }

    /**
     * Implemented by the concrete splash screen to start the game; it is called from enterGame
     * once both init and the video are done, or on resume after init.
     */
    public abstract void onSplashFinish();
}
