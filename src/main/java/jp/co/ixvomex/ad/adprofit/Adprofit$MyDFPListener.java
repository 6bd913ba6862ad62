/*
 * Reports the result of a DFP banner request held in a PublisherAdView back to Adprofit. On load
 * it cancels the timeout, sets the view's listener to null and calls onAdLoaded with that view. On
 * failure it cancels the timeout and calls handleDfpFailure. Both paths need all four weakly held
 * objects, and the open, close and left-application callbacks are empty.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.lang.ref.WeakReference;

class Adprofit$MyDFPListener extends AdListener {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    /**
     * This view is held weakly like the others, so once it is collected both callbacks do nothing.
     */
    WeakReference<PublisherAdView> publisherViewRef;

    public Adprofit$MyDFPListener(Adprofit adprofit, Activity activity, ViewGroup banner,
                  PublisherAdView publisherView) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
        this.groupRef = new WeakReference<>(banner);
        this.publisherViewRef = new WeakReference<>(publisherView);
    }

    @Override
    public void onAdLoaded() {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        PublisherAdView publisherView = this.publisherViewRef.get();

        if (adprofit != null && activity != null && group != null
                && publisherView != null) {
            adprofit.cancelTimeout();
            // This happens before onAdLoaded. Only the success path clears the listener; the
            // failure path leaves it set when it calls handleDfpFailure.
            publisherView.setAdListener(null);
            adprofit.onAdLoaded(group, publisherView, activity);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        PublisherAdView publisherView = this.publisherViewRef.get();

        if (adprofit != null && activity != null && group != null
                && publisherView != null) {
            adprofit.cancelTimeout();
            adprofit.handleDfpFailure(activity, group, publisherView);
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
