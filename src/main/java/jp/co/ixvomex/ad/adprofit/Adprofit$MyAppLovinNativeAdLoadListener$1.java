/*
 * Fills a native ad layout on the UI thread from the fields of an ad object a. It makes visible
 * the view found by the resource name nativeAdParent and sets a click listener on it. It copies d,
 * e and g into the views tagged adTitle, adDescription and ctaButton, and hands h and i to q for
 * the two tagged image views. Finally it passes k and a postback listener to the object reached
 * through o. Every view lookup is null-checked, so a layout may leave out any of these views.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.b.a;
import com.applovin.c.o;
import com.applovin.c.q;

class Adprofit$MyAppLovinNativeAdLoadListener$1 implements Runnable {

    final Adprofit$MyAppLovinNativeAdLoadListener listener;
    final Activity activity;
    final a nativeAd;
    final ViewGroup rootView;

    Adprofit$MyAppLovinNativeAdLoadListener$1(Adprofit$MyAppLovinNativeAdLoadListener listener, Activity activity, ViewGroup rootView, a nativeAd) {
        this.listener = listener;
        this.activity = activity;
        this.rootView = rootView;
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        // Show parent
        int parentId = activity.getResources().getIdentifier("nativeAdParent", "id", activity
                .getPackageName());
        ViewGroup parent = (ViewGroup) rootView.findViewById(parentId);
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);

            // Make the whole parent view clickable
            parent.setOnClickListener(new Adprofit$MyAppLovinNativeAdLoadListener$1$1(this));
        }

        // Set views
        TextView adTitle = (TextView) rootView.findViewWithTag("adTitle");
        if (adTitle != null) {
            adTitle.setText(nativeAd.d());
        }
        // Like every tag lookup here, this cast throws ClassCastException when the tagged view is
        // not of the cast type, so each tag needs the matching widget class.
        TextView adDescription = (TextView) rootView.findViewWithTag("adDescription");
        if (adDescription != null) {
            adDescription.setText(nativeAd.e());
        }
        Button ctaButton = (Button) rootView.findViewWithTag("ctaButton");
        if (ctaButton != null) {
            ctaButton.setText(nativeAd.g());

            // Don't capitalize the button text
            if (Build.VERSION.SDK_INT >= 14) {
                ctaButton.setAllCaps(false);
            }
        }

        // AppLovin helpers
        ImageView adImage = (ImageView) rootView.findViewWithTag("adImage");
        if (adImage != null) {
            q.a(adImage, Uri.parse(nativeAd.h()), q.a(activity.getApplicationContext(), 50));
        }
        ImageView adCoverImage = (ImageView) rootView.findViewWithTag("adCoverImage");
        if (adCoverImage != null) {
            q.a(adCoverImage, Uri.parse(nativeAd.i()), q.a(activity.getApplicationContext(), 300));
        }

        // Tracking impression URL
        o
                .c(activity.getApplicationContext()).B().a(
                nativeAd.k(), new Adprofit$MyAppLovinPostbackListener());
    }
}
