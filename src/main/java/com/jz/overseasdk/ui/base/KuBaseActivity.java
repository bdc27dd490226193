/*
 * Base activity for the SDK's screens. On creation it runs the activity hooks and initializes
 * platform modules. It sends activity results to the Facebook and Google sign-in handlers, removes
 * the exit animation on finish, and resolves resources by name through a helper built from lazily
 * cached Resources.
 */
package com.jz.overseasdk.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.facebook.FacebookChannel;
import com.jz.overseasdk.thirdplatform.google.GoogleLoginManager;
import com.jz.overseasdk.thirdplatform.google.GoogleSignInManager;
import com.jz.overseasdk.util.ActivityHooks;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuReflectResourceHelper;

public class KuBaseActivity extends Activity
{
	private Resources resources;

	/**
	 * Fetches Resources on first use and reuses them for every later getReflectResource call.
	 */
	private Resources getCachedResources() {
		if (resources == null) {
			resources = getResources();
		}
		return resources;
	}

	@Override
	public void finish() {
		super.finish();
		// Zero animation ids make the activity close without a transition.
		overridePendingTransition(0, 0);
	}
	
	public KuReflectResourceHelper getReflectResource(){
		return KuReflectResourceHelper.getInstance(getCachedResources(), getPackageName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Facebook sees every result. Request code 9001 then goes to GoogleSignInManager and
			// 9002 to GoogleLoginManager, and any other code reaches only Facebook. Exceptions are
			// logged so a failing handler does not crash the activity.
			FacebookChannel.getInstance().onActivityResult(requestCode, resultCode, data);
			
			if (requestCode == 9001) {
				GoogleSignInManager.getInstance().handleSignInResult(this, data);
			}else if( requestCode == 9002) {
				GoogleLoginManager.getInstance().handleSignInResult(this, data);
			}
		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityHooks.onActivityCreated(this);
		LoginManager2.getInstance().initPlatformModules(this);
	}

	/**
	 * Skips null views or drawables and catches Throwable, so errors such as a missing
	 * setBackground method on older platforms are logged instead of thrown.
	 */
	public static void setBackground(View v, Drawable drawable) {
		if( v!= null && drawable !=null) {
			try {
				v.setBackground(drawable);
			} catch (Throwable e) {
				KuLog.e("set background failed(Throwable): ", e);
			}
		}
	}
}
