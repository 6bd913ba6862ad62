/*
 * Holds native video data taken from the "vasttag" string of a native ad's JSON. VASTXMLParser
 * parses the string, and the complete-event tracker and media file URLs are kept only when the
 * parse result reports itself valid. callCompleteEventTracker sends the tracker through
 * ADGNativeAd.callTrackers and then clears it. After that, getCompleteEventTracker returns null
 * and isValid returns false. isValid also requires API level 16 or higher.
 */
package com.socdm.d.adgeneration.nativead;

import android.os.Build;
import android.text.TextUtils;

import com.socdm.d.adgeneration.nativead.video.VASTXMLParser;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ネイティブ動画の情報を持つクラスです。<br/>
 * <br/>
 * API Level 16 以降の場合のみ有効となります。<br/>
 *
 */
public class ADGVideo {

    URL completeEventTracker;
    private URL mediaFile;
    private String vastTag;

    /**
     * ネイティブ広告のデータを保持しているJSONObjectをもとに動画情報を生成します。
     *
     * @param nativeObj ネイティブ広告のデータを保持しているJSONObject
     */
    public ADGVideo(JSONObject nativeObj) {
        // VASTタグのパースを行う
        if (nativeObj != null) {
            vastTag = nativeObj.optString("vasttag");
        }
        // A null object or a missing or empty tag skips parsing, so both URLs stay null and
        // isValid is false.
        if (!TextUtils.isEmpty(vastTag)) {
            try {
                VASTXMLParser parser = new VASTXMLParser();
                VASTXMLParser.VASTXMLParseResult result = parser.parse(vastTag);
                // An invalid result keeps both URLs null, even if the parser filled in one of
                // them.
                if (result.isValid()) {
                    completeEventTracker = result.completeEventTracker;
                    mediaFile = result.mediaFile;
                }
            } catch (XmlPullParserException|IOException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * 動画再生が完了した際に計測用のパスを叩くためのメソッドです。<br/>
     * 一度叩いた後は再度叩かれることはありません。<br/>
     */
    public void callCompleteEventTracker() {
        if (completeEventTracker != null) {
            // Builds a one-element list, because callTrackers takes a list of URL strings.
            ArrayList<String> completeEventTrackerArray = new ArrayList<String>() {
                {
                    add(completeEventTracker.toString());
                }
            };
            ADGNativeAd.callTrackers(completeEventTrackerArray);
            // Clearing the tracker makes any later call a no-op, which limits the tracker to
            // firing once.
            completeEventTracker = null;
        }
    }

    /**
     * 動画再生の完了時にコールさせる計測パスを取得するメソッドです。
     *
     * @return 計測パス
     */
    public URL getCompleteEventTracker() {
        return completeEventTracker;
    }

    /**
     * <i>MediaFile</i>の動画URLを取得するためのメソッドです。
     *
     * @return 動画 URL
     */
    public URL getMediaFile() {
        return mediaFile;
    }

    /**
     * VASTタグの文字列を取得するためのメソッドです。
     * @return VASTタグの文字列
     */
    public String getVasttag() {
        return vastTag;
    }

    public Boolean isValid() {
        // All three conditions must hold; once the tracker has fired, this returns false even
        // though mediaFile is still set.
        return Build.VERSION.SDK_INT >= 16 && completeEventTracker != null && mediaFile != null;
    }
}
