package com.syrodex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrodex.util.ExecutorManager;
import com.syrodex.util.ImageCacheListener;
import com.syrodex.util.Logger;
import com.syrodex.util.TrackingUrlRequest;
import com.syrodex.util.VideoCacheListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A data class representing native ad response sent from RFM ad server
 * The response from RFM ad server consists of various assets.
 * <p>
 * Use getTitle, getDataAsset or getImage to get the asset(s) you want to show in the ad.
 * <p>
 * In order to track impressions, the view which wraps the ad must be registered with registerView.
 * Click trackers of the response link are fired when the registered view is clicked.
 */
public class RFMNativeAdResponse {

    /**
     * Set only by the delayed cleanup runnable. Once true, the view, listeners, trackers and
     * impression handlers have been released.
     */
    boolean destroyed = false;

    /**
     * Returns the JSON string this response was created from
     *
     * @return
     */
    public String getResponseAsJSONString() {
        return responseJson;
    }

    /**
     * Returns the layout type of the response
     *
     * @return int
     */
    public int getLayout() {
        return layout;
    }

    /**
     * Gets the ad choices opt-url
     * @return
     */
    public String getAdChoicesOptURL(){
        return adChoicesOptURL;
    }
    
    public RFMNativeAssets$Image getAdChoiceIconImage(){
        return adChoiceIconImage;
    }

    /**
     * Returns the impression tracker URLs of the response
     *
     * @return
     */
    public Set<String> getImpressionTrackers() {
        return impressionTrackers;
    }

    /**
     * Get the native assets
     *
     * @return NativeAssets
     */
    public RFMNativeAssets getNativeAssets() {
        return nativeAssets;
    }

    private void setLink(RFMNativeAssets$Link url) {
        this.link = url;
    }

    /**
     * Link information of the response.
     *
     * @return NativeAssets.Link, can be null
     */
    public RFMNativeAssets$Link getLink() {
        return link;
    }

    private void setImpressionTrackers(Set<String> impressionTrackers) {
        this.impressionTrackers = impressionTrackers;
    }

    /**
     * @param layout the layout value
     */
    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * Private API - for internal use only
     * @param opturl to be set
     */
    void setAdChoicesOptURL(String opturl){
        this.adChoicesOptURL = opturl;
    }

    /**
     * Private API - for internal use only
     * @param imgIcon to be set
     */
    void setAdChoiceIconImage(RFMNativeAssets$Image imgIcon){
        this.adChoiceIconImage = imgIcon;
    }
    
    private void setNativeAssets(RFMNativeAssets nativeAssets) {
        this.nativeAssets = nativeAssets;
    }

    /**
     * Parses a native ad response from its JSON string.
     *
     * @param json
     * @return RFMNativeAdResponse response, or null if json is null or cannot be parsed
     */
    public static RFMNativeAdResponse fromJSON(String json) {
        // Returns null for null input, and also when any step throws. A failure in one part
        // discards the whole response, not just that part. The link, impression trackers and
        // assets are optional, and each stays null when its key is absent.
        RFMNativeAdResponse resp = null;

        if (json != null) {
            resp = new RFMNativeAdResponse();
            resp.responseJson = json;
            try {
                // getJSONObject throws when the "native" object is missing, so such input yields
                // null rather than an empty response.
                JSONObject jsonObj = new JSONObject(json).getJSONObject("native");

                if (jsonObj.has("link")) {
                    resp.setLink(RFMNativeAssets$Link.fromJSON(jsonObj.getJSONObject("link")));
                }

                if (jsonObj.has("imptrackers")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("imptrackers");
                    // A HashSet drops duplicate tracker URLs. For example, ["a","a","b"] gives two
                    // trackers, and so two impression handlers at registration.
                    Set<String> trackers = new HashSet<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        trackers.add(jsonArray.getString(i));
                    }
                    resp.setImpressionTrackers(trackers);
                }

                if (jsonObj.has("assets")) {
                    resp.setNativeAssets(RFMNativeAssets.fromJSON(jsonObj.getJSONArray("assets")));
                }
            } catch (Exception e) {
                resp = null;
                if (Logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
        }

        return resp;
    }

    /**
     * Gets a {@link RFMNativeAssets$Title} object containing the title asset from the ad response
     *
     * @return {@link RFMNativeAssets$Title}
     */
    public RFMNativeAssets$Title getTitle() {
        // Null when the response had no "assets" section, and likewise for the other asset getters
        // below.
        return nativeAssets != null ? nativeAssets.getAdTitle() : null;
    }

    /**
     * Gets a {@link RFMNativeAssets$AssetData} object containing any data(text) from the native ad asset of a given type.
     *
     * @param assetType the type of asset to be obtained from the native assets section of the response
     * @return {@link RFMNativeAssets$AssetData}
     */
    public RFMNativeAssets$AssetData<String> getDataAsset(@RFMNativeAssets$DATA_ASSET int assetType) {
        return nativeAssets != null ? nativeAssets.getDataAsset(assetType) : null;
    }

    /**
     * Gets a {@link RFMNativeAssets$Image} object containing image data from the native ad asset of a given type.
     *
     * @param assetType the type of asset to be obtained from the native assets section of the response
     * @return {@link RFMNativeAssets$Image}
     */
    public RFMNativeAssets$Image getImage(@RFMNativeAssets$IMAGE_ASSET int assetType) {
        return nativeAssets != null ? nativeAssets.getImage(assetType) : null;
    }

    /**
     * Registers a view which will be used to track impressions. The registration will fail if
     * view is null, or if the view is already the registered view.
     *
     * @param view          the view which is wrapping the ad (icon or image or both) and CTA button
     * @param eventListener listener for the events fired by RFMNativeAdResponse
     * @return is the view registered successfully or not
     */
    public boolean registerView(View view, RFMNativeAdEventsListener eventListener) {
        // Returns false for a null view or for the view already registered; in that case the
        // earlier listener is kept. Registering a different view replaces the listener, tracker
        // and handlers.
        boolean registered = false;
        if (view != null && this.view != view) {

            unregisterView();

            this.eventsListener = eventListener;

            // One visibility tracker per registered view, shared by every impression handler.
            // There is one handler per unique impression tracker URL.
            visibilityTracker = VisibilityTracker.create(view, 1);
            impressionHandlers = new ArrayList<>(impressionTrackers != null ? impressionTrackers.size() : 0);
            if (impressionTrackers != null) {
                for (String tracker : impressionTrackers) {
                    ImpressionHandler handler = ImpressionHandler.create(tracker, visibilityTracker);
                    impressionHandlers.add(handler);
                }
            }
            // The identity check above compares against this field, so it is stored only after the
            // handlers exist.
            this.view = view;
            createClickListener();
            this.view.setOnClickListener(clickListener);

            new Handler(Looper.getMainLooper()).removeCallbacks(delayedCleanup);

            registered = true;
        }
        return registered;
    }

    private void createClickListener() {

        clickListener = new RFMNativeAdResponse$1(this);
    }

    /**
     * Fire and forget on the shared executor. A submit failure is only logged, so the remaining
     * click trackers are still fired.
     */
    final void fireTrackingUrl(String url) {
        TrackingUrlRequest backgroundTask = new TrackingUrlRequest(url);
        try {
            ExecutorManager.getInstance().getExecutor().submit(backgroundTask);
            Logger.logDebug("RFMNativeAdResponse", "loadurl", "Fired Click Tracker");
        } catch (Exception e) {
            Logger.logError("RFMNativeAdResponse", "adTracking", "Failed to fire tracking URLs" + e.getMessage() + e.getCause());
        }
    }

    /**
     * The video asset for this ad response.
     *
     * @return {@link RFMNativeAssets$Video}
     */
    public RFMNativeAssets$Video getVideo() {
        return nativeAssets != null ? nativeAssets.getVideo() : null;
    }

    /**
     * Check if a video is present in this ad response.
     *
     * @return {@code true} if video is present, else {@code false}
     */
    public boolean hasVideo() {
        return nativeAssets != null && nativeAssets.getVideo() != null;
    }

    /**
     * Unregisters the registered view. If no view is registered, no action is taken.
     */
    public void unregisterView() {
        // Detaches the click listener and destroys the tracker. The listener, link and impression
        // handlers are kept. Each step checks for null, so calling this with no view registered,
        // or twice, does nothing further.
        if( view != null) {
            view.setOnClickListener(null);
        }

        if(visibilityTracker != null){
            visibilityTracker.destroy();
            visibilityTracker = null;
        }

        view = null;
    }

    /**
     * Failures while releasing the assets are caught and logged, including when the response has
     * none. This lets the listeners below still be released.
     */
    public void destroy(){
        try {
            nativeAssets.destroy();
        } catch (Exception e){
            if ( Logger.isWarnEnabled() ) Logger.logDebug("RFMNativeAdResponse", "native", "Failed while cleaning video view " + e.getMessage());
        }

        if(view != null) view.setOnClickListener(null);
        view = null;
        if(visibilityTracker != null) visibilityTracker.destroy();
        if(clickListener != null) clickListener = null;
        if(eventsListener != null) eventsListener = null;

    }

    /**
     * Clears the view, listeners and trackers when run; registerView calls removeCallbacks with
     * it.
     */
    private Runnable delayedCleanup = new RFMNativeAdResponse$2(this);

    /**
     * Needs an assets section; see RFMNativeAssets.cacheVideo for when the download is skipped.
     */
    public void preCacheVideo(@NonNull Context context, @NonNull VideoCacheListener listener){
        nativeAssets.cacheVideo(context, listener);
    }

    public void preCacheImages(@NonNull Context context, @NonNull ImageCacheListener listener) {

        nativeAssets.preCacheImages(context, listener);
    }
    
    VisibilityTracker visibilityTracker;
    ArrayList<ImpressionHandler> impressionHandlers;
    private String responseJson;
    private int layout;
    private String adChoicesOptURL;
    RFMNativeAssets$Link link;
    private RFMNativeAssets nativeAssets;
    Set<String> impressionTrackers;
    View view;
    RFMNativeAdEventsListener eventsListener;
    View.OnClickListener clickListener;
    RFMNativeAssets$Image adChoiceIconImage;

    /**
     * Instances come only from fromJSON.
     */
    private RFMNativeAdResponse() {
    }
}
