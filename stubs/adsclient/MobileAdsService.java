// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zn;

/** The SDK's settings service; it keeps what it is given. */
public final class MobileAdsService {
    public SettingsListenerStub settingsListener;
    public zn appMetaSupport;
    public RequestConfigurationParcel requestConfiguration;

    public void setSettingsListener(SettingsListenerStub listener) throws RemoteException {
        settingsListener = listener;
    }

    public void setAppMetaSupport(zn support) throws RemoteException {
        appMetaSupport = support;
    }

    public void setRequestConfiguration(RequestConfigurationParcel parcel) throws RemoteException {
        requestConfiguration = parcel;
    }
}
