/*
 * Fills a native-ad layout supplied by the host app from a loaded Facebook NativeAd, then hands
 * the layout to Adprofit.onAdLoaded. On error it cancels the timeout and calls startAdImpl with
 * its slot to try the next source. Child views are found in adView by tag, and the clickable
 * container by the id name nativeAdParent. Each lookup that returns null is skipped, so a layout
 * may contain any subset of these views. All referenced objects are weak, and if any is gone the
 * callback does nothing.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.lang.ref.WeakReference;

/** FacebookAd native ads listener */
class Adprofit$MyFbNativeAdListener implements AdListener {
    /**
     * The slot this request was made for; it is passed back to startAdImpl on error.
     */
    int slot;
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    WeakReference<NativeAd> nativeAdRef;
    /**
     * This is the inflated layout to fill, not an SDK view; it becomes the view handed to
     * onAdLoaded.
     */
    WeakReference<ViewGroup> adViewRef;

    public Adprofit$MyFbNativeAdListener(int aSlot, Adprofit aAdprofit, Activity aActivity, ViewGroup aGroup, NativeAd aNativeAd, ViewGroup aAdView) {
        slot = aSlot;
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
        groupRef = new WeakReference<ViewGroup>(aGroup);
        nativeAdRef = new WeakReference<NativeAd>(aNativeAd);
        adViewRef = new WeakReference<ViewGroup>(aAdView);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        NativeAd nativeAd = nativeAdRef.get();
        ViewGroup adView = adViewRef.get();

        if (adprofit == null || activity == null || group == null || nativeAd == null || adView == null) {
            return;
        }

        // Create native UI using the ad metadata.
        new StringBuilder("nativeAd title=").append(nativeAd.getAdTitle()).append(" body=").append(nativeAd.getAdBody()).append(" ctaText=").append(nativeAd.getAdCallToAction()).append(" socialContext=").append(nativeAd.getAdSocialContext());

        // Cancelled before the views are bound, so the timeout cannot start a fallback while this
        // ad is being set up.
        adprofit.cancelTimeout();

        // The id is resolved by name in the activity's package at runtime rather than through a
        // compiled R constant.
        ViewGroup nativeAdParent = (ViewGroup)adView.findViewById(activity.getResources().getIdentifier("nativeAdParent", "id", activity.getPackageName()));
        if (nativeAdParent != null) {
            nativeAdParent.setVisibility(View.VISIBLE); // if hidden
            // Registers the container so the SDK handles taps on it as ad clicks; it is made
            // visible first because the layout may start hidden.
            nativeAd.registerViewForInteraction(nativeAdParent);
        }

        TextView nativeAdTitle = (TextView)adView.findViewWithTag("adTitle");
        if (nativeAdTitle != null) {
            nativeAdTitle.setText(nativeAd.getAdTitle());
        }

        // Setting the Text.
        TextView nativeAdBody = (TextView)adView.findViewWithTag("adDescription");
        if (nativeAdBody != null) {
            nativeAdBody.setText(nativeAd.getAdBody());
        }

        Button nativeAdCallToAction = (Button)adView.findViewWithTag("ctaButton");
        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // setAllCaps exists only from API 14, so the guard avoids calling it on older devices;
            // false keeps the call-to-action text as the ad supplies it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                nativeAdCallToAction.setAllCaps(false);
            }
        }

        TextView nativeAdSocialContext = (TextView)adView.findViewWithTag("socialContext");
        if (nativeAdSocialContext != null) {
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }

        // Download and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        ImageView nativeAdIcon = (ImageView)adView.findViewWithTag("adImage");
        // Both the ad's icon and an image view tagged adImage must exist; the SDK call fetches the
        // image and sets it on the view.
        if (adIcon != null && nativeAdIcon != null) {
            NativeAd.downloadAndDisplayImage(adIcon, (ImageView) nativeAdIcon);
        }

        // Download and setting the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        ImageView nativeAdCoverImage = (ImageView)adView.findViewWithTag("adCoverImage");
        if (adCoverImage != null && nativeAdCoverImage != null) {
            NativeAd.downloadAndDisplayImage(adCoverImage, (ImageView) nativeAdCoverImage);
        }

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout)adView.findViewWithTag("adChoiceParent");
        if (adChoicesContainer != null) {
            // Built with the application context rather than the activity and appended to the
            // adChoiceParent container.
            AdChoicesView adChoicesView = new AdChoicesView(activity.getApplicationContext(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView);
        }

        // The listener is removed before the view is handed to onAdLoaded, so further callbacks
        // do not re-enter this method.
        nativeAd.setAdListener(null);
        adprofit.onAdLoaded(group, adView, activity);
    }

    @Override
    public void onError(Ad ad, AdError aError) {
        new StringBuilder("MyFbNativeAdListener onError error=").append(aError.getErrorCode()).append(" ").append(aError.getErrorMessage());
        Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        NativeAd nativeAd = nativeAdRef.get();
        ViewGroup adView = adViewRef.get();

        if (adprofit == null || activity == null || group == null || nativeAd == null || adView == null) {
            return;
        }

        adprofit.cancelTimeout();
        // Passes the slot, the same NativeAd and the same layout, so the next attempt can reuse
        // them.
        adprofit.startAdImpl(slot, activity, group, nativeAd, adView); // load next
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
