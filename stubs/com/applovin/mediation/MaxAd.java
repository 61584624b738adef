// Stand-in for the AppLovin MAX SDK (not served): an ad the SDK reports. No ad ever loads here.
package com.applovin.mediation;

public interface MaxAd {
}
