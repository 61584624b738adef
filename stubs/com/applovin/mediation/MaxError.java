// Stand-in for the AppLovin MAX SDK (not served): the error a failed load or display reports.
package com.applovin.mediation;

public interface MaxError {
}
