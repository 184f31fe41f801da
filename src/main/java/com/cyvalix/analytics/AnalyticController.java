/*
 * Contract that each analytics back end implements, so the manager can hand every call to all of
 * them in the same way.
 */
package com.cyvalix.analytics;

import android.os.Bundle;

public interface AnalyticController {
    void logEvent(String eventName);
    void logEvent(String eventName, Bundle params);

    void logPayment(String productName, int quantity, double priceInDollar);
    void setCurrentScreenName(String name);
    void setUserProperty(String key, String value);
}
