// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsclient;

import adsapi.RequestConfiguration;

public final class RequestConfigurationParcel {
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;

    public RequestConfigurationParcel(RequestConfiguration configuration) {
        tagForChildDirectedTreatment = configuration.tagForChildDirectedTreatment;
        tagForUnderAgeOfConsent = configuration.tagForUnderAgeOfConsent;
    }
}
