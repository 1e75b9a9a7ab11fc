// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsclient;

public final class SettingsListenerStub {
    public final MobileAdsSettingManager manager;

    public SettingsListenerStub(MobileAdsSettingManager manager) {
        this.manager = manager;
    }
}
