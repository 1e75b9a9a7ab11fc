// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsapi;

/** Request tags; -1 means the app did not set one. */
public final class RequestConfiguration {
    public int tagForChildDirectedTreatment = -1;
    public int tagForUnderAgeOfConsent = -1;
}
