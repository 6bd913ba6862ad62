/*
 * Fills a native-ad container supplied by the host app from i-mobile native ad data and hands it
 * to Adprofit.onAdLoaded. If the data list is empty or the request fails, it moves on to the next
 * source through startAdImpl. Only the first list entry is bound: its title and description go to
 * the views tagged adTitle and adDescription, and the container found by the id name
 * nativeAdParent is made visible and passed to a(ViewGroup). An image callback later fills the
 * view tagged adImage through MyHelpers.setBitmap. Weak references guard every use of Adprofit,
 * Activity and the views.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.co.imobile.sdkads.android.b;
import jp.co.imobile.sdkads.android.h;
import jp.co.imobile.sdkads.android.i;
import jp.co.ixvomex.ad.util.MyHelpers;

/** imobile native ads listener **/
class Adprofit$MyImobileNativeAdListener extends h {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    /**
     * The layout that is filled with ad content; group is the parent passed alongside it to
     * onAdLoaded.
     */
    WeakReference<ViewGroup> containerRef;

    public Adprofit$MyImobileNativeAdListener(Adprofit aAdprofit, Activity aActivity, ViewGroup aGroup, ViewGroup aContainer) {
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
        groupRef = new WeakReference<ViewGroup>(aGroup);
        containerRef = new WeakReference<ViewGroup>(aContainer);
    }

    @Override
    public void onAdCliclkCompleted() {
    }

    @Override
    public void onAdCloseCompleted() {
    }

    @Override
    public void onAdReadyCompleted() {
    }

    @Override
    public void onAdShowCompleted() {
    }

    @Override
    public void onNativeAdDataReciveCompleted(List<i> imobileNativeAdDataList) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        final ViewGroup container = containerRef.get();

        if (adprofit == null || activity == null || group == null || container == null) {
            return;
        }

        // Ended before the loop, so an empty list still closes the request, and then the next
        // source is tried.
        adprofit.cancelTimeout();
        if (imobileNativeAdDataList.isEmpty()) {
            adprofit.startAdImpl(activity, group, container); // load next
            return;
        }
        // only the first ad data is used
        for (i nativeAdData : imobileNativeAdDataList) {
            new StringBuilder("get ad data title=").append(nativeAdData.a()).append(" description=").append(nativeAdData.b());

            // The id is resolved by name in the activity's package; if no such view is found, this
            // step is skipped.
            ViewGroup nativeAdParent = (ViewGroup)container.findViewById(activity.getResources().getIdentifier("nativeAdParent", "id", activity.getPackageName()));
            if (nativeAdParent != null) {
                nativeAdParent.setVisibility(View.VISIBLE); // if hidden
                nativeAdData.a(nativeAdParent);
            }

            TextView nativeAdTitle = (TextView)container.findViewWithTag("adTitle");
            if (nativeAdTitle != null) {
                nativeAdTitle.setText(nativeAdData.a());
            }

            // Setting the Text.
            TextView nativeAdBody = (TextView)container.findViewWithTag("adDescription");
            if (nativeAdBody != null) {
                nativeAdBody.setText(nativeAdData.b());
            }

            // The anonymous listener captures container, which is why it is final, and holds it
            // strongly until the SDK drops the listener.
            h listener = new h(){
                //invoked once image is ready to display
                @Override
                public void onNativeAdImageReciveCompleted(android.graphics.Bitmap bitmap) {
                    // Looked up when the bitmap arrives; if no view is tagged adImage, the bitmap
                    // is not used.
                    ImageView nativeAdIcon = (ImageView)container.findViewWithTag("adImage");
                    if (nativeAdIcon != null) {
                        MyHelpers.setBitmap(nativeAdIcon, bitmap);
                    }
                 }
            };
            // onAdLoaded follows right away without waiting for the image, so the image callback
            // may run after the container has already been handed over.
            nativeAdData.a(activity, listener);

            adprofit.onAdLoaded(group, container, activity);
            break;
        }
    }

    @Override
    public void onFailed(b error) {
        new StringBuilder("MyImobileNativeAdListener onFailed error=").append(error);
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        ViewGroup container = containerRef.get();

        if (adprofit == null || activity == null || group == null || container == null) {
            return;
        }

        // This is the same fallback as the empty-list case: cancel the timeout, then try the next
        // source with the same group and container.
        adprofit.cancelTimeout();
        adprofit.startAdImpl(activity, group, container); // load next
    }
}
