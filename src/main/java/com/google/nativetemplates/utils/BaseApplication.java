/*
 * Starts the mobile ads SDK once per process and then creates the shared SdkManager. onCreate
 * saves the application context in a static field, then registers an InitializationListener with
 * the singleton MobileAdsSettingManager while holding its lock. Only the call that sets
 * `initializing` goes on to configure the setting manager and start initialization. If
 * initialization has already finished, it calls OnBackPressedHelper.handleAdsInitialized directly
 * instead. The lifecycle and activity callbacks have empty bodies.
 */
package com.google.nativetemplates.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.internal.ads.jh;
import com.google.android.gms.internal.ads.li;
import com.google.android.gms.internal.ads.zn;

import helpers.InitializationListener;
import helpers.OnBackPressedHelper;
import helpers.SdkManager;

import adsapi.RequestConfiguration;

import java.util.ArrayList;

import adsclient.AdsSdkComponents;
import adsclient.InitTask;
import adsclient.MobileAdsService;
import adsclient.MobileAdsSettingManager;
import adsclient.RequestConfigurationParcel;
import adsclient.SettingsListenerStub;

import adsutil.Logger;

import adsexecutors.ThreadPools;

public class BaseApplication extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static so other code can reach the application context without holding a Context; it stays
     * null until onCreate runs.
     */
    public static Context appContext;
    /**
     * Assigned at the end of every onCreate, whichever initialization branch was taken, so it is
     * null until then.
     */
    public static SdkManager sdkManager;

    @Override
    public final void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();

        InitializationListener listener = new InitializationListener(this);

        MobileAdsSettingManager settingMgr = MobileAdsSettingManager.getInstance();
        boolean startInitialization = false;
        // Three-way choice under the lock. If a run is in progress, the listener is only queued.
        // If one has finished, completion is reported right away. Otherwise this call claims the
        // run by setting `initializing` and queuing the listener, so a second onCreate arriving
        // meanwhile lands in the first branch.
        synchronized (settingMgr.lock) {
            if (settingMgr.initializing) {
                ((ArrayList) settingMgr.listeners).add(listener);
            } else if (settingMgr.initialized) {
                // Already initialized: report completion right away.
                settingMgr.getInitializationStatus();
                // The listener created above is not queued on this path.
                OnBackPressedHelper.handleAdsInitialized(getApplicationContext());
            } else {
                settingMgr.initializing = true;
                ((ArrayList) settingMgr.listeners).add(listener);
                startInitialization = true;
            }
        }

        // The setting manager lock is taken only after the first lock has been released.
        if (startInitialization) {
            // Reached only by the call that claimed initialization. ensureSettingManager must run
            // before the casts below, because they all use settingManager.
            synchronized (settingMgr.settingManagerLock) {
                try {
                    settingMgr.ensureSettingManager(this);
                    ((MobileAdsService) settingMgr.settingManager).setSettingsListener(new SettingsListenerStub(settingMgr));

                    ((MobileAdsService) settingMgr.settingManager).setAppMetaSupport(new zn());

                    RequestConfiguration requestConfiguration = (RequestConfiguration) settingMgr.requestConfiguration;
                    // The parcel is pushed only when at least one tag differs from -1. For
                    // example, child-directed 1 with under-age -1 sends it, while both at -1 skips
                    // the call.
                    if (requestConfiguration.tagForChildDirectedTreatment != -1 || requestConfiguration.tagForUnderAgeOfConsent != -1) {
                        try {
                            ((MobileAdsService) settingMgr.settingManager).setRequestConfiguration(new RequestConfigurationParcel(requestConfiguration));
                        } catch (RemoteException e) {
                            Logger.error("Unable to set request configuration parcel.", e);
                        }

                    }
                } catch (RemoteException e2) {
                    // A failure here is only logged, and execution still falls through to the
                    // thread choice below.
                    Logger.warn("MobileAdsSettingManager initialization failed", e2);
                }

                jh.a(this);
                // Both conditions require the boolean read through flagReader. The first branch
                // passes mode 0 to backgroundExecutor and the second passes mode 1 to
                // lightweightExecutor. If neither applies, initialization runs inline.
                if (((Boolean) li.a.j()).booleanValue() && ((Boolean) AdsSdkComponents.instance.flagReader.readFlag(jh.ha)).booleanValue()) {
                    Logger.info("Initializing on bg thread");
                    ThreadPools.backgroundExecutor.execute(new InitTask(settingMgr, this,0));
                } else if (((Boolean) li.b.j()).booleanValue() && ((Boolean) AdsSdkComponents.instance.flagReader.readFlag(jh.ha)).booleanValue()) {
                    ThreadPools.lightweightExecutor.execute(new InitTask(settingMgr, this,1));
                } else {
                    Logger.info("Initializing on calling thread");
                    // onCreate runs on the main thread, so this path initializes synchronously
                    // there.
                    settingMgr.startInitialization(this);
                }

            }
        }

        sdkManager =new SdkManager();


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {



    }

    /**
     * All activity callbacks are empty and final, so subclasses cannot override them.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

}
