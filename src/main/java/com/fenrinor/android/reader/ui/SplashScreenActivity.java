/*
 * Entry screen that first checks a MobclickAgent online-config switch that can stop this app
 * version. It then either runs InitDataTask on first launch or goes to the main screen after a
 * delay. The back key is ignored, and onResume asks OnlineConfig to check the stop service each
 * time the screen resumes.
 */
package com.fenrinor.android.reader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.umeng.analytics.MobclickAgent;
import com.fenrinor.android.OnlineConfig;
import com.fenrinor.android.gzzz.R;
import com.ralterix.android.libtie.util.DatabaseCopyPrefs;
import com.ralterix.android.libtie.util.PackageUtils;
import com.ralterix.android.libtie.util.ToastUtils;

public class SplashScreenActivity extends SherlockActivity {
	View splashView;

	final void goToMain() {
		// Waits 2000 ms on a main-thread Handler before MainNavigationTask opens the main screen
		// and finishes this one.
		new Handler().postDelayed(new MainNavigationTask(this), 2000);
	}

	/**
	 * Empty on purpose, so back cannot close the splash while data is being prepared.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        splashView = findViewById(R.id.splash_view);
        
        MobclickAgent.updateOnlineConfig(this);
        String isstop = MobclickAgent.getConfigParams(this, "disable");
        // When "disable" is "1" and the installed version code is below "disable_version" (for
        // example 5 < 7), the screen shows "disable_msg" and finishes before any data work starts.
        if("1".equals(isstop)) {
        	String vstop = MobclickAgent.getConfigParams(this, "disable_version");
        	int curv = PackageUtils.getVersionCode(this);
        	int stopv = Integer.parseInt(vstop);
        	if(curv < stopv){
        		String msg = MobclickAgent.getConfigParams(this, "disable_msg");
            	ToastUtils.show(this, msg);
            	finish();
            	return;
        	}
        }

		// The flag is written by InitDataTask, so the copy step runs only until it has once
		// finished.
		if (!DatabaseCopyPrefs.isCopied(this)) {
			new InitDataTask(this, this).execute();
		} else {
			goToMain();
		}
	}
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    	OnlineConfig.checkStopService(this);
	    }
}
