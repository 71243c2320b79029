/*
 * Shows a splash ad in part of the screen, with the app's name and icon filling the rest, then
 * closes itself. onCreate reads placement ids from the launching Intent and sizes the ad container
 * for the current orientation. It then shows an ad that is already cached or starts a load. The
 * listener callbacks show the loaded ad and record fill, show and click counts through
 * AdOperateManager. The failure path and the dismissal path both end in jumpToMainActivity, whose
 * flag lets the close be reported only once.
 */
package com.obnorex.merge.agent.topon.activityt;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.minigame.lib_topon.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

public class SplashActivity extends FragmentActivity implements ATSplashAdListener {

    TextView app_name;
    ImageView app_logo;
    FrameLayout container;
    ATSplashAd splashAd;
    /**
     * Set on the first jumpToMainActivity call, so a dismissal that follows an error, or a
     * repeated callback, cannot report the close or finish a second time.
     */
    boolean hasHandleJump = false;

    // 传递过来的参数
    String mAdSid;
    /**
     * Passed together with mAdSid into the show and click counts, and passed alone to
     * AgentBridge.showSplash when no ad fills; mAdSid by itself keys the fill count.
     */
    String mPositionName;

    /**
     * Used only by the TTATRequestInfo built in onCreate; both stay null if the Intent lacks these
     * extras.
     */
    String csjAppId;
    String csjPlacementId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);

        String placementId = getIntent().getStringExtra("pos_id");

        mPositionName = getIntent().getStringExtra("positionName") ;
        mAdSid = getIntent().getStringExtra("adSid");

        csjAppId = getIntent().getStringExtra("csjAppId");
        csjPlacementId = getIntent().getStringExtra("csjPlacementId");


        app_name = findViewById(R.id.app_name);
        app_name.setText(getAppName(this));

        app_logo = findViewById(R.id.app_logo);
        app_logo.setImageDrawable(getIconDrawable(this));

        container = findViewById(R.id.splash_ad_container);

        // The params object is edited in place by the branches below. Landscape keeps the full
        // height and 90% of the width; portrait and any other value keep the full width and 88% of
        // the height. For example, a 1080x2400 portrait screen gives 1080x2112, and a 2400x1080
        // landscape screen gives 2160x1080.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();


        int currentOrientation  = getResources().getConfiguration().orientation;

        if (currentOrientation  == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width  = (int) (getResources().getDisplayMetrics().widthPixels*0.9);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if(currentOrientation ==  Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width  = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels*0.88);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width  = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels*0.88);
        }

        // The ids from the Intent go into the request info, and placementId is also set as its ad
        // source id, so one id names both the placement and the source.
        ATMediationRequestInfo requestInfo = new TTATRequestInfo(csjAppId, csjPlacementId, false);
        requestInfo.setAdSourceId(placementId);
        splashAd = new ATSplashAd(this, placementId, requestInfo, this);
        // An ad already cached for this placement is shown at once; otherwise loadAd runs, and
        // onAdLoaded shows the ad when it arrives.
        if (splashAd.isAdReady()) {
            LogInfo.error("SplashAd is ready to show.");
            splashAd.show(this, container);
        } else {
            LogInfo.error("SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
        ATSplashAd.checkSplashDefaultConfigList(this, placementId, null);

    }

    @Override
    public void onAdLoaded() {
        LogInfo.error("SplashAd is onAdLoaded.");
        splashAd.show(this, container);
        // 统计填充
        AdOperateManager.getInstance().countFill(mAdSid);
    }

    @Override
    public void onNoAdError(AdError adError) {

        Log.e("me_sdk", "topon splash " + "onNoAdError:" + adError.getFullErrorInfo());

        // The screen closes first, then the position name goes to AgentBridge.showSplash; this
        // path records no fill count.
        jumpToMainActivity();
        AgentBridge.showSplash(mPositionName);

    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        // 统计v 统计展示广告源
        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

        AgentBridge.resetTryShow("topOn", "Splash");

    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        // 统计k
        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
    }

    @Override
    public void onAdDismiss(ATAdInfo entity) {
        jumpToMainActivity();
    }

    /**
     * Starts no activity despite its name: it reports the close to AgentBridge and finishes, and
     * only the first call from onNoAdError or onAdDismiss gets past the flag.
     */
    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            AgentBridge.adClose("Splash");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {splashAd.onDestory();}
    }


    public synchronized static Drawable getIconDrawable(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageManager.getApplicationIcon(applicationInfo);
    }

    /**
     * Resolves the label resource id to a string. Any failure is printed and gives null, which
     * setText shows as empty text. One such failure is a labelRes of 0, which happens when the
     * label is a literal string rather than a resource.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
