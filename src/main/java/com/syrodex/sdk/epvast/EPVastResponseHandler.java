/*
 * Loads VAST video ads for the player in a chain of steps: requestAd sends a server request,
 * handleAdResponses takes the first response, parseVast parses its creative in the background, and
 * handleVastInfo hands the result to the player. For cacheable ads, downloadVideo also caches the
 * media file first. A pre-roll request is followed by a mid-roll request from requestMidRoll.
 * Every step shares the single player built by createPlayer, so createPlayer must run before
 * requestAd, releasePlayer or destroy. The ad and loader callback held in fields are replaced on
 * each requestAd call.
 */
package com.syrodex.sdk.epvast;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.syrodex.util.AdRequestSender;
import com.syrodex.util.CacheRequestInfo;
import com.syrodex.util.Logger;
import com.syrodex.util.MediaDownloadTask;
import com.syrodex.util.TaskListener;
import com.syrodex.sdk.AdRequestTask;
import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdResponseHandler;
import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMError;
import com.syrodex.sdk.epvast.player.EPContentProgressProvider;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class provides functionality to download video, parse vast and request mid rolls
 */
class EPVastResponseHandler {

    private final String logTag = "EPVastResponseHandler";
    /**
     * Built at most once by createPlayer and reused for every ad position; stays null if
     * construction failed.
     */
    EPVastAdManager player;
    private MediaDownloadTask downloadTask;
    private Context context;
    private String userAgent;
    /**
     * Replaced on every requestAd call, so callbacks from the latest request read the latest ad.
     */
    EPRFMAd ad;
    /**
     * Held weakly so this handler does not keep the loader's callback alive; each use must allow
     * for a cleared reference.
     */
    WeakReference<EPRFMAdsLoader.LoaderCallback> loaderListener;


    /*
    * creates new instance of EPVastAdManager
    * */
    void createPlayer(EPRFMAdDisplayContainer container, EPContentProgressProvider progressProvider, EPRFMAdsLoader loader, final TreeMap<Integer, Boolean> playedAds) {
        // Later calls with a different container or progress provider are ignored while a player
        // exists. A constructor exception is only printed, which leaves player null.
        try {
            if (player == null) {
                player = new EPVastAdManager(container, progressProvider, context, loader, playedAds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating a new instance of {@link VASTXMLHandler} which will be used for Parsing VAST
     *
     * @param vastTargetingData Vast xml to be parsed
     */
    private void parseVast(final RFMAdRequest.VastAdPosition position, @NonNull String vastTargetingData) {

        // The listener keeps the position so the parsed result can continue the same pre-roll or
        // mid-roll chain.
        final VASTXMLHandler vastXMLHandler = new VASTXMLHandler(new com.syrodex.sdk.vast.VASTXMLHandler$VASTXMLHandlerListener() {

            @Override
            public void onError(String errorMessage) {
                Logger.logError(logTag, "vast", "Failed to parse VAST xml");
                // A parse failure is reported only while the loader callback is still reachable;
                // otherwise it is dropped silently.
                EPRFMAdsLoader.LoaderCallback callback = loaderListener.get();
                if (callback != null) {
                    callback.onAdError(RFMError.VAST_PARSE_ERROR);
                }
            }

            @Override
            public void onSuccess(VASTXMLInfo vastXMLInfo) {

                Logger.logInfo(logTag, "vast", "successfully parsed VAST xml");

                handleVastInfo(position, vastXMLInfo);

            }
        });
        // Uses the WebView user agent read in the constructor, the same one sent with the ad
        // request.
        vastXMLHandler.extractVastInBackground(vastTargetingData, userAgent);
    }

    /**
     * handle VastInfo, used once vast got parsed successfully
     *
     * @param position    adPosition
     * @param vastXMLInfo responseVastInfo
     */
    private void handleVastInfo(final RFMAdRequest.VastAdPosition position, VASTXMLInfo vastXMLInfo) {
        // The player gets the VAST info before any download starts, so it already knows the ad
        // when setMediaUrl arrives from the download callback.
        player.loadVast(vastXMLInfo);
        if (ad.isCacheableAd()) {
            downloadVideo(position, VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(), vastXMLInfo.getAdWidth(), vastXMLInfo.getAdHeight(), context));
        } else {
            requestMidRoll(position);
        }
    }

    /**
     * Notify EP SDK of ads loaded
     *
     */
    private void notifyLoader() {
        // Reads the callback stored by the previous requestAd call, because requestAd calls this
        // before it replaces loaderListener.
        loaderListener.get().onAdLoaded();
    }

    /*
    * release player
    * */
    public void releasePlayer() {
        // Called by handleAdResponses after it reports that no response arrived; it passes control
        // to the player's startAd.
        player.startAd();
    }

    /**
     * Method initiate ad request for mid, if pre roll got handled
     *
     */
    final void requestMidRoll(RFMAdRequest.VastAdPosition position) {
        // Only a pre-roll leads to a further request, so the chain stops after at most one
        // mid-roll. A MID or other position does nothing here.
        if (position == RFMAdRequest.VastAdPosition.PRE) {
            requestAd(RFMAdRequest.VastAdPosition.MID, loaderListener, ad);
        }
    }

    /**
     * Method creates a download task and starts downloading the video
     *
     * @param uri to be downloaded
     * @return true started downloading or else returns false
     */

    private boolean downloadVideo(final RFMAdRequest.VastAdPosition position, final Uri uri) {
        boolean downloading = false;
        // The cache entry is keyed by the app id, which the download callback uses to find the
        // local file path.
        CacheRequestInfo adRequestInfo = new CacheRequestInfo();
        adRequestInfo.prepare();
        adRequestInfo.setMediaType(1);
        adRequestInfo.setExpiry(0L);
        adRequestInfo.setKey(ad.getRFMAppId());
        adRequestInfo.commit();


        // With a null URI nothing is downloaded, no mid-roll is requested and false is returned.
        if (uri != null) {
            downloadTask = new MediaDownloadTask(uri.toString(), new WeakReference<Context>(context), adRequestInfo, new TaskListener() {
                @Override
                public void onTaskCompleted(@NonNull String urlKey, Object obj, String errorMessage) {
                    // The result is expected to be a map from cache key to local path; a cast or
                    // player failure is caught, which also skips the mid-roll request.
                    if (errorMessage == null && obj != null) {
                        try {
                            HashMap<String, String> cacheItemInfo = (HashMap<String, String>) obj;
                            if (cacheItemInfo.size() > 0) {
                                // The local cached path is preferred. A missing or empty entry, or
                                // an empty map, falls back to streaming from the remote URI.
                                String localPath = cacheItemInfo.get(ad.getRFMAppId());
                                if (localPath != null && !localPath.isEmpty()) {
                                    player.setMediaUrl(localPath);
                                } else {
                                    player.setMediaUrl(uri.toString());
                                }
                            } else {
                                player.setMediaUrl(uri.toString());
                            }
                            // The mid-roll request waits until the pre-roll media URL is set, so
                            // requestAd for MID sees it and notifies the loader.
                            requestMidRoll(position);
                        } catch (Exception e) {
                            if (Logger.isTraceEnabled()) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A failed download is only logged; no mid-roll request follows.
                        if (Logger.isDebugEnabled()) {
                            Logger.logWarning(logTag, "adRequestStatus", "Failed to download video from URL = " + urlKey + ", with error = " + errorMessage);
                        }
                    }
                }
            });

            try {
                AdRequestSender.execute(downloadTask, new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when execute threw, because that exception is caught above.
            downloading = true;
        }

        return downloading;
    }

    public void destroy() {
        // Requires createPlayer to have run; the download is cancelled only if one was started.
        player.stopPolling();
        if (null != downloadTask) {
            downloadTask.cancel();
        }
    }

    /**
     * request ad from server
     *
     * @param position
     */
    void requestAd(final RFMAdRequest.VastAdPosition position, WeakReference<EPRFMAdsLoader.LoaderCallback> parentAdLoader, EPRFMAd adView) {

        // When an earlier position, such as a cached pre-roll, already gave the player a media
        // URL, the loader is told ads are loaded before this new request goes out.
        if (null != player.getMediaUrl() && !player.getMediaUrl().isEmpty()) {
            notifyLoader();
        }
        ad = adView;
        this.loaderListener = parentAdLoader;
        // Server responses come back here and continue with the same position through
        // handleAdResponses.
        AdRequestTask adRequestTask = new AdRequestTask(new AdResponseHandler() {
            @Override
            public void processAdResponse(String adType, List<AdResponse> responses, Map<String, String> adSpot, long broadCastId, String error) {

                handleAdResponses(position, responses);

            }
        }, userAgent, new WeakReference<Context>(context), 1L, true);

        String rfmServerEndPoint = adView.getRFMServerName();

        // A null position leaves whatever video position the ad already had.
        if (position != null) {
            adView.setVideoPos(position);
        }

        List headers = adView.createRFMRequestParamsList(context);

        try {
            // The request path is appended directly to the server name, so the name must already
            // end with a separator.
            AdRequestSender.execute(adRequestTask, rfmServerEndPoint + "ad_request", headers);
        } catch (Exception e) {
            if (Logger.isInfoEnabled()) {
                Logger.logInfo(logTag, "adRequest", "Failed to request Ad, " + e.toString());
            }
        }
    }

    /**
     * Passes the pause action to the player
     */
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Passes the resume action to the player
     */
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Private method to handle ad responses
     */
    private void handleAdResponses(final RFMAdRequest.VastAdPosition position, List<AdResponse> responses) {

        // Only the first response is used: its config goes to the player before its creative is
        // parsed. A null or empty list ends the chain with a no-response error.
        if (responses != null && responses.size() > 0) {
            player.applyConfig(responses.get(0).getVastConfigInfo());
            parseVast(position, responses.get(0).getCreativeCode().toString());
        } else {
            loaderListener.get().onAdError(RFMError.NO_RESPONSE_FROM_SERVER_ERROR);
            releasePlayer();
        }
    }

    EPVastResponseHandler(Context context) {
        this.context = context;
        // A throwaway WebView is built only to read the platform's default user agent string.
        WebView webView = new WebView(context);
        userAgent = webView.getSettings().getUserAgentString();
    }
}
