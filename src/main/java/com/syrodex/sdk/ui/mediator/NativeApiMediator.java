/*
 * Loads a native ad from a server response and reports it through the mediator listener. The
 * native response comes either ready-made or parsed from the creative code as JSON. If it has a
 * video asset, its VAST tag is parsed in the background, then a VAST info object and a media view
 * are attached to that asset before loading is reported. Without a video, loading is reported at
 * once. A reset clears the cached images and video of the current response and then destroys it.
 */
package com.syrodex.sdk.ui.mediator;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.syrodex.util.CacheManager;
import com.syrodex.util.Logger;
import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.NativeConfigInfo;
import com.syrodex.sdk.RFMNativeAdResponse;
import com.syrodex.sdk.RFMNativeAssets;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;

import java.util.HashMap;
import java.util.Map;

/**
 * Mediator for Native ad spot
 */

public class NativeApiMediator extends RFMBaseMediator {
    public static final String LOG_TAG = "NativeApiMediator";

    /**
     * Object holding native ad info to be passed to developer
     */
    RFMNativeAdResponse nativeAdResponse = null;
    /**
     * Local config of publisher
     */
    private NativeConfigInfo configInfo = null;
    /**
     * Object to pass specific creative data (VAST Object)
     */
    Bundle vastBundle = new Bundle();

    /**
     * Failures are reported through the listener, never thrown; a missing listener means failures
     * pass silently.
     */
    @Override
    public void loadAd(AdResponse adResponse) {
        if (adResponse == null) {
            if (mediatorListener != null) {
                mediatorListener.OnMediatorDidFailToLoadAd("Invalid response from RFM", false);
            }
        } else {
            nativeAdResponse = adResponse.getNativeAdResponse();
            if (nativeAdResponse == null) {
                // A null creative code is passed through, and fromJSON's result decides whether
                // the no-ads failure is reported.
                String creativeCode = null;
                if (adResponse.getCreativeCode() != null) {
                    creativeCode = adResponse.getCreativeCode().toString();
                }

                nativeAdResponse = RFMNativeAdResponse.fromJSON(creativeCode);
            }

            if (nativeAdResponse == null) {
                if (mediatorListener != null) {
                    mediatorListener.OnMediatorDidFailToLoadAd("No native Ads available", false);
                }

            } else {
                RFMNativeAssets assets = nativeAdResponse.getNativeAssets();

                // Ads without a video asset need no VAST step and are reported as loaded
                // immediately.
                if (assets == null || assets.getVideo() == null) {
                    notifyLoaded();
                } else {
                    loadVastTag(assets.getVideo().getVastTag());
                }
            }
        }
    }

    @Override
    public void loadAdWithParams(String params) {
        // No use for native api
    }

    @Override
    public void resetMediatorAdView() {
        // Caches are cleared before destroy because the cache keys come from URLs read off the
        // response.
        if (nativeAdResponse != null) {
            clearCaches();
            nativeAdResponse.destroy();
        }
    }

    @Override
    public boolean displayCreative() {
        // Nothing is drawn by this mediator; the app renders the native assets.
        return false;
    }

    /**
     * Notify caller of avaliable data
     */
    private void notifyLoaded() {
        if (mediatorListener != null) mediatorListener.OnMediatorDidFinishLoadingAd("native", nativeAdResponse);
    }

    /**
     * Initiates the parse operation of the vast tag
     *
     * @param vastTag to be parsed
     */
    private void loadVastTag(@NonNull String vastTag) {
        // Parsing runs in the background with the ad view's user agent; a parse error is reported
        // as a load failure.
        new VASTXMLHandler(new com.syrodex.sdk.vast.VASTXMLHandler$VASTXMLHandlerListener() {
            @Override
            public void onError(String errorMessage) {
                if (mediatorListener != null) {
                    mediatorListener.OnMediatorDidFailToLoadAd(errorMessage, true);
                }
            }

            @Override
            public void onSuccess(VASTXMLInfo vastXMLInfo) {
                onVastParsed(vastXMLInfo);
            }
        }).extractVastInBackground(vastTag, adView.getUserAgent());
    }

    /**
     * Called when the vast parse is complete
     *
     * @param vastXmlInfo
     */
    private void onVastParsed(VASTXMLInfo vastXmlInfo) {
        RFMVastInfo vastInfo = buildVastInfo(vastXmlInfo);
        // Loading is still reported when the VAST info cannot be built, so the app gets the native
        // response with its raw video asset.
        if (vastInfo == null) {
            Logger.logInfo(LOG_TAG, "native", "Failed to parse Vast tag in native Ad, return raw response for native video");
            notifyLoaded();
        } else {
            // A new Bundle is filled before attachVideo, which builds the media view from it.
            vastBundle = new Bundle();
            vastBundle.putString("creativeType", "vast2");
            // The ad view's int hash code is widened to long to serve as the ad key.
            vastBundle.putLong("adkey", adView.hashCode());
            vastBundle.putLong("broadcastid", adView.getBroadcastId());
            vastBundle.putSerializable("RFMVastInfo", vastInfo);
            attachVideo(vastInfo.getBestMatchUriStr(), null);
            notifyLoaded();
        }
    }

    /**
     * Attaches a media view and the urls to the native video asset
     *
     * @param videoUrl
     * @param localUrl
     */
    private void attachVideo(String videoUrl, String localUrl) {
        // The view needs vastBundle to be filled already; onVastParsed does this just before
        // calling.
        RFMNativeMediaView view = new RFMNativeMediaView(adView.getContext(), null, vastBundle);
        com.syrodex.sdk.RFMNativeAssets$Video video = nativeAdResponse.getNativeAssets().getVideo();
        if (localUrl == null) {
            video.setCachedUrl(localUrl);
        }
        // A null URL leaves the URL the video asset already held.
        if (videoUrl != null) {
            video.setUrl(videoUrl);
        }
        video.setMediaView(view);
    }

    /**
     * Create RFM Vast object
     *
     * @param vastXMLInfo
     * @return Vastinfo
     */
    private RFMVastInfo buildVastInfo(VASTXMLInfo vastXMLInfo) {
        Map<String, Object> params = new HashMap<>();
        // Native video is always sent with skipping disabled and a fixed playback mode value.
        params.put("skipEnabled", Boolean.FALSE);
        params.put("playback", 2);

        RFMVastInfo vastInfo = new RFMVastInfo();

        try {
            // Without an ad view an empty, non-null info object is returned, and onVastParsed
            // treats it as success.
            if (adView != null) {
                vastInfo.setIsfullScreen(false);
                vastInfo.setAdHeight(adView.getHeight());
                vastInfo.setAdWidth(adView.getWidth());
                vastInfo.setCacheableAd(adView.isCacheableAd());
                Uri mediaFileUri = VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(), adView.getWidth(), adView.getHeight(), adView.getContext());
                if (mediaFileUri != null) {
                    vastInfo.setBestMatchUriStr(mediaFileUri.toString());
                }
                vastInfo.setVASTXMLInfo(vastXMLInfo);
                vastInfo.setServerParams(params);
                vastInfo.setIsRewardedVideo(false);
            }

        } catch (Exception e) {
            if (Logger.isTraceEnabled()) {
                e.printStackTrace();
            }
            // Any exception while filling the fields gives null, which makes onVastParsed fall
            // back to the raw response.
            vastInfo = null;
        }
        return vastInfo;
    }

    /**
     * Clear Creative from Cache
     */
    private void clearCaches() {
        // Each step has its own try, so a failure clearing images still lets the video be cleared.
        try {
            clearImages();
        } catch (Exception e) {
            if (Logger.isTraceEnabled()) {
                e.printStackTrace();
            }
        }

        try {
            clearVideo();
        } catch (Exception e) {
            if (Logger.isTraceEnabled()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clear cache of native image
     */
    private void clearImages() {
        if (Logger.isDebugEnabled()) {
            Logger.logDebug(LOG_TAG, "native", "Attempt to clear images from cache");
        }

        if (this.nativeAdResponse.getImage(1) != null && this.nativeAdResponse.getImage(1).getUrl() != null) {
            // The cache key is the decimal text of the URL's hash code; a hash of -12345, for
            // example, gives the key "-12345". Images 1 and 3 are removed with cache type 0.
            String url = Integer.toString(this.nativeAdResponse.getImage(1).getUrl().hashCode());
            CacheManager.getInstance(adView.getContext()).remove(url, 0);
        }


        if (this.nativeAdResponse.getImage(3) != null && this.nativeAdResponse.getImage(3).getUrl() != null) {
            String url = Integer.toString(this.nativeAdResponse.getImage(3).getUrl().hashCode());
            CacheManager.getInstance(adView.getContext()).remove(url, 0);
        }
    }

    /**
     * Clear cache of native video
     *
     * @return cleared or not
     */
    private boolean clearVideo() {
        if (Logger.isDebugEnabled()) {
            Logger.logDebug(LOG_TAG, "native", "Attempt to clear video from cache");
        }
        // False with no video asset; a video with a null URL throws here, and clearCaches catches
        // it.
        if (nativeAdResponse.getVideo() == null) return false;

        // The video uses the same hash-code key form as the images but cache type 1.
        String url = Integer.toString(nativeAdResponse.getVideo().getUrl().hashCode());
        return CacheManager.getInstance(adView.getContext()).remove(url, 1);
    }
}
