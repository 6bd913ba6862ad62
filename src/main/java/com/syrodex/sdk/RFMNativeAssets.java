/*
 * Parses the assets array of a native ad response into a title, data assets keyed by data type,
 * images keyed by image type, and a video, and can cache the images and the video. After fromJSON,
 * preCacheImages and cacheVideo start background work. Their callbacks, RFMNativeAssets$2 and
 * RFMNativeAssets$1, write the cached locations back into the assets. The cachingImages flag and
 * videoDownloadTask stop a second request from starting while one is running, and destroy cancels
 * the pending work and any media view.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.syrodex.util.AdRequestSender;
import com.syrodex.util.CacheOptions;
import com.syrodex.util.ImageCacheListener;
import com.syrodex.util.ImageCacheManager;
import com.syrodex.util.Logger;
import com.syrodex.util.VideoCacheListener;
import com.syrodex.util.VideoCacheTask;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents the native assets section of RFM native ad response sent from RFM ad server.
 * <p>
 * Each native ad response can have a variety of assets, which includes images, textual data, video etc
 * The various assets are available as fields in RFMNativeAssets class.
 */
public class RFMNativeAssets {

    /**
     * Image type keys for the images map and for collectImageUrls; an img asset with no type is
     * stored as IMAGE_ICON.
     */
    public static final int IMAGE_ICON = 1;
    public static final int IMAGE_LOGO = 2;
    public static final int IMAGE_MAIN = 3;

    /**
     * Data type keys for the dataAssets map; a data asset with no type is stored as DATA_DESC.
     */
    public static final int DATA_SPONSORED = 1;
    public static final int DATA_DESC = 2;
    public static final int DATA_RATING = 3;
    public static final int DATA_LIKES = 4;
    public static final int DATA_DOWNLOADS = 5;
    public static final int DATA_PRICE = 6;
    public static final int DATA_SALEPRICE = 7;
    public static final int DATA_PHONENUMBER = 8;
    public static final int DATA_ADDRESS = 9;
    public static final int DATA_DESCRIPTION2= 10;
    public static final int DATA_DISPLAYURL = 11;
    public static final int DATA_CTA = 12;

    public static final String LOG_TAG = "RFMNativeAssets";
    private Map<Integer, RFMNativeAssets$Image> images = new HashMap<>();
    private Map<Integer, RFMNativeAssets$AssetData<String>> dataAssets = new HashMap<>();
    private RFMNativeAssets$Title title;
    /**
     * Timestamp in milliseconds taken when a video download is requested; RFMNativeAssets$1
     * subtracts it to log the download time.
     */
    long cacheStartTime = 0l;

    /**
     * Gets a {@link RFMNativeAssets$Title} object containing the title asset from the ad response
     * @return {@link RFMNativeAssets$Title}
     */
    public RFMNativeAssets$Title getAdTitle() {
        return title;
    }

    /**
     * The video asset for this ad response.
     *
     * @return {@link RFMNativeAssets$Video}
     */
    public RFMNativeAssets$Video getVideo() {
        return video;
    }

    // 1 while images are being cached, else 0
    int cachingImages = 0;

    private void setTitle(RFMNativeAssets$Title title) {
        this.title = title;
    }

    /**
     * A later image of the same type replaces the earlier one; data assets follow the same rule.
     */
    private void putImage(int assetType, RFMNativeAssets$Image image) {
        try {
            images.put(assetType, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putDataAsset(int assetType, RFMNativeAssets$AssetData<String> assetData) {
        try {
            dataAssets.put(assetType, assetData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVideo(RFMNativeAssets$Video video) {
        this.video = video;
    }

    /**
     * Returns null for a null or empty array; otherwise it returns an object even if no asset
     * parses.
     */
    static RFMNativeAssets fromJSON(JSONArray jsonArray) {
        RFMNativeAssets assets = null;

        if (jsonArray != null && jsonArray.length() != 0) {
            assets = new RFMNativeAssets();

            for (int i = 0; i < jsonArray.length(); i++) {
                // An asset that throws, for example because of a non-numeric type string, is
                // skipped, and the loop moves on to the next asset.
                try {
                    JSONObject asset = jsonArray.getJSONObject(i);

                    if (asset == null) continue;

                    // Parse link
                    RFMNativeAssets$Link link = null;
                    if (asset.has("link")) {
                        link = RFMNativeAssets$Link.fromJSON(asset.getJSONObject("link"));
                    }

                    // Keys are checked in the order title, data, img, video, and the first one
                    // present decides the asset kind, so an object with both title and img becomes
                    // only a title.
                    if (asset.has("title")) {
                        String text = asset.getJSONObject("title").getString("text");
                        // Each title replaces the previous one, so the last title in the array
                        // wins.
                        assets.setTitle(new RFMNativeAssets$Title(text, link));
                        continue;
                    }

                    if (asset.has("data")) {
                        JSONObject data = asset.getJSONObject("data");
                        String text = data.has("value") ? data.getString("value") : null;
                        int type = DATA_DESC;  // default
                        if (data.has("type")) {
                            // The type is read as a string and parsed: "12" gives DATA_CTA, and
                            // that number is both the map key and the asset's own type.
                            type = Integer.parseInt(data.getString("type"));
                        }
                        assets.putDataAsset(type, new RFMNativeAssets$AssetData<>(text, link, type));
                        continue;
                    }

                    if (asset.has("img")) {
                        JSONObject img = asset.getJSONObject("img");
                        int imageType = RFMNativeAssets.IMAGE_ICON;  //default
                        if (img.has("type")) {
                            final String typeString = img.getString("type");
                            // The parsed int becomes the map key, while Image.fromJSON stores the
                            // raw type string separately.
                            imageType = Integer.parseInt(typeString);
                        }
                        RFMNativeAssets$Image image = RFMNativeAssets$Image.fromJSON(img, link);
                        if (image != null) {
                            assets.putImage(imageType, image);
                        }
                        continue;
                    }

                    if (asset.has("video")) {
                        JSONObject video = asset.getJSONObject("video");
                        // A video object without vasttag produces no video asset. With one, the
                        // asset starts with an empty URL and no cached path or media view.
                        if (video != null && video.has("vasttag")) {
                            String vasttag = video.getString("vasttag");
                            assets.setVideo(new RFMNativeAssets$Video("", null, vasttag, null, link));
                        }
                        continue;
                    }

                } catch (Exception e) {
                    if (Logger.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }
        }

        return assets;
    }

    /**
     * Gets a {@link RFMNativeAssets$AssetData} object containing any data(text) from the native ad asset of a given type.
     *
     * @param assetType the type of asset to be obtained from the native assets section of the response
     * @return {@link RFMNativeAssets$AssetData}
     */
    public RFMNativeAssets$AssetData<String> getDataAsset(@RFMNativeAssets$DATA_ASSET int assetType) {
        return dataAssets != null ? dataAssets.get(assetType) : null;
    }

    /**
     * Gets a {@link RFMNativeAssets$Image} object containing image data from the native ad asset of a given type.
     *
     * @param assetType the type of asset to be obtained from the native assets section of the response
     * @return {@link RFMNativeAssets$Image}
     */
    public RFMNativeAssets$Image getImage(@RFMNativeAssets$IMAGE_ASSET int assetType) {
        return images != null ? images.get(assetType) : null;
    }

    public RFMNativeAssets$Title getTitle() {
        return title;
    }

    /**
     * Returns the stored map itself, so a caller's changes affect the assets here.
     */
    public Map<Integer, RFMNativeAssets$AssetData<String>> getAllDataAssets() {
        return dataAssets;
    }

    public Map<Integer, RFMNativeAssets$Image> getAllImages() {
        return images;
    }

    RFMNativeAssets$Video video;

    /**
     * Cancels the video download with interruption allowed, calls ImageCacheManager.cancelAll,
     * then destroys the media view if one was set. A failure to cancel is only logged.
     */
    public void destroy() {
        if(videoDownloadTask != null){
            try {
                videoDownloadTask.cancel(true);
            } catch (Exception e){
                if(Logger.isWarnEnabled()) Logger.logDebug("RFMNativeAssets", "cache", "Failed to cancel video download task " + e.getMessage());
            }
        }

        ImageCacheManager.cancelAll();

        if(video != null && video.getMediaView() != null){
            ((RFMNativeMediaView)video.getMediaView()).destroy();
        }
    }

    /**
     * The last video download started; startVideoDownload checks its status to refuse overlapping
     * downloads.
     */
    VideoCacheTask videoDownloadTask;

    /**
     * Caches the video asset unless it is already cached.
     */
    void cacheVideo(@NonNull Context context, @NonNull VideoCacheListener listener){

        // With no video asset, nothing happens and the listener is never called.
        if(video == null) {
            if(Logger.isWarnEnabled()) Logger.logDebug(LOG_TAG, "cache", "No video available to cache");
            return;
        }

        String urlToCache = video.getUrl();
        String cacheUrl = video.getCachedUrl();

        // The video counts as cached only if the recorded path names an existing file, so a
        // deleted file triggers a new download.
        if(cacheUrl != null){
            try {
                File file = new File(cacheUrl);
                if(file.exists()){
                    if(Logger.isWarnEnabled()) Logger.logDebug(LOG_TAG, "cache", "Video asset already cached");
                    return;
                }
            } catch (Exception e){
                if(Logger.isDebugEnabled()) e.printStackTrace();
            }
        }

        // The URL may still be the empty string that fromJSON assigns, unless setUrl has changed
        // it.
        startVideoDownload(urlToCache, context, listener);
    }

    private void startVideoDownload(final String urlToCache, @NonNull final Context context, @NonNull final VideoCacheListener listener){
        // A null URL starts nothing and the listener is not called.
        if(urlToCache != null){
            // The timestamp is set before the in-progress check below, so it is updated even when
            // the call then returns early.
            cacheStartTime = System.currentTimeMillis();

            CacheOptions cacheOptions = new CacheOptions();
            cacheOptions.init();
            cacheOptions.setPriority(1);
            // Maximum age of 7200000 ms, which is two hours.
            cacheOptions.setMaxAge(7200000L);
            // The key is the decimal hashCode of the URL; RFMNativeAssets$1 uses the same
            // expression to find the saved location in the task result.
            cacheOptions.setKey(Integer.toString(urlToCache.hashCode()));
            cacheOptions.build();

            // A task that exists and has not finished blocks a new one, and this path returns
            // without calling the listener.
            if(videoDownloadTask != null && videoDownloadTask.getStatus() != AsyncTask.Status.FINISHED){
                if(Logger.isWarnEnabled()) Logger.logDebug(LOG_TAG, "cache", "Video caching already in progess");
                return;
            }

            // The context is passed weakly. The callback gets this instance, the listener and the
            // URL so it can report and record the result.
            videoDownloadTask = new VideoCacheTask(urlToCache, new WeakReference<>(context), cacheOptions, new RFMNativeAssets$1(this, listener, urlToCache));

            try {
                AdRequestSender.execute(videoDownloadTask, new String[0]);
            } catch (Exception e) {
                if (Logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    String error = "Failed to cache video, unexpected error " + e.getMessage();
                }
            }

        }
    }

    public void preCacheImages(@NonNull final Context context, @NonNull final ImageCacheListener listener) {

        // A request made while images are caching is refused at once through the failure callback,
        // and the running job keeps its own listener.
        if(cachingImages == 1) {
            Logger.logDebug(LOG_TAG, "cache", "Image Caching in progress, ImageCacheListener callback methods will notify on status");
            if(listener != null) listener.onImagesFailedToCache("Image caching already in progess");
            return;
        }

        List<String> imageUrls = collectImageUrls();

        // Only the RFMNativeAssets$2 callbacks set the flag back to 0; destroy leaves it
        // unchanged.
        cachingImages = 1;

        ImageCacheManager.cacheImages(context, imageUrls, new RFMNativeAssets$2(this, listener));
    }

    /**
     * Adds URLs in icon, main, logo order and skips missing image types; an image whose URL is
     * null adds a null entry.
     */
    List<String> collectImageUrls(){
        List<String> imageUrls = new ArrayList<>();

        if(getImage(RFMNativeAssets.IMAGE_ICON) != null) imageUrls.add(getImage(RFMNativeAssets.IMAGE_ICON).getUrl());
        if(getImage(RFMNativeAssets.IMAGE_MAIN) != null) imageUrls.add(getImage(RFMNativeAssets.IMAGE_MAIN).getUrl());
        if(getImage(RFMNativeAssets.IMAGE_LOGO) != null) imageUrls.add(getImage(RFMNativeAssets.IMAGE_LOGO).getUrl());

        return imageUrls;
    }

    /**
     * Synchronized on this instance. For every stored image it sets the cached location to the map
     * entry for the image's original URL. An image missing from the map gets null, which replaces
     * any earlier value.
     */
    synchronized void applyCachedImageUrls(Map<String, String> cachedImageUrls){

        if(cachedImageUrls != null) {
            try {
                Map<Integer, RFMNativeAssets$Image> images = getAllImages();
                RFMNativeAssets$Image image;

                for (Integer key : images.keySet()) {
                    image = images.get(key);
                    image.setCachedUrl(cachedImageUrls.get(image.getUrl()));
                }

                if(Logger.isDebugEnabled()) Logger.logDebug("RFMNativeAssets", "cache", "Updated native assets with cached image locations");

            } catch (Exception e){
                // An exception stops the loop partway, so some images may keep old cached
                // locations while others have been updated.
                if(Logger.isDebugEnabled()) Logger.logDebug("RFMNativeAssets", "cache", "Failed to update native assets with cached image locations");
            }

        }

    }

}
