/*
 * Runs on the UI thread to pass one payment, made of product name, quantity and dollar price,
 * unchanged to each non-null controller in list order, with no name normalization.
 */
package com.cyvalix.analytics;

import android.util.Log;

class LogPaymentRunnable implements Runnable {
    final AnalyticsManager  manager;
    final String    productName;
    final int       quantity;
    final double    price;

    LogPaymentRunnable(AnalyticsManager manager, String productName, int quantity, double priceInDollar) {
        this.manager = manager;
        this.productName = productName;
        this.quantity = quantity;
        this.price = priceInDollar;
    }

    @Override
    public void run() {
        Log.d("Log Payment", "productName:"+productName+" quantity:"+quantity+" price:"+price);
        for (AnalyticController controller: this.manager.mAnalyticControllers) {
            if (controller != null) {
                // Firebase receives it before Flurry because init adds them in that order.
                controller.logPayment(productName, quantity, price);
            }
        }
    }
}
