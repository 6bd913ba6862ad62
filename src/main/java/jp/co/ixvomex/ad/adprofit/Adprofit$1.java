/*
 * Holds a fixed lookup from ad network names to integer ad type ids, filled once in the
 * constructor. Each key is stored in lowercase, so a lookup must pass a lowercase name, and a name
 * that is not stored makes get return null. The ids match the numeric suffixes of the
 * adTypeNNDisabled flags that the fallback runnables set, for example 24 for admob2 and
 * adType24Disabled.
 */
package jp.co.ixvomex.ad.adprofit;

import java.util.HashMap;

// Maps lowercase ad network names to their ad type ids
final class Adprofit$1 extends HashMap<String, Integer>
{
    /**
     * Adds 46 entries, and no two share a key or an id. Each uppercase literal goes through
     * toLowerCase, so "ADMOB2" becomes the key admob2 with the value 24.
     */
    Adprofit$1()
    {
        put("ADMOB".toLowerCase(), 1);
        put("ADMOB2".toLowerCase(), 24);
        put("ADMOB3".toLowerCase(), 65);
        put("NEND".toLowerCase(), 4);
        put("INMOBI".toLowerCase(), 11);
        put("IMOBILE".toLowerCase(), 12);
        put("IMOBILE_NATIVE".toLowerCase(), 64);
        put("DFP".toLowerCase(), 21);
        put("ADX".toLowerCase(), 83);
        put("IMOBILE_WEB".toLowerCase(), 22);
        put("NEND_WEB".toLowerCase(), 23);
        put("AMOAD_WEB".toLowerCase(), 25);
        put("MEDIBA_WEB".toLowerCase(), 29);
        put("APPBANK".toLowerCase(), 16);
        put("APPVADOR".toLowerCase(), 44);
        put("ADGENERATION".toLowerCase(), 45);
        put("ADGENERATION2".toLowerCase(), 76);
        put("ADGENERATION3".toLowerCase(), 77);
        // The ten webview slots take consecutive ids: webview1 is 46 and webview10 is 55.
        put("WEBVIEW1".toLowerCase(), 46);
        put("WEBVIEW2".toLowerCase(), 47);
        put("WEBVIEW3".toLowerCase(), 48);
        put("WEBVIEW4".toLowerCase(), 49);
        put("WEBVIEW5".toLowerCase(), 50);
        put("WEBVIEW6".toLowerCase(), 51);
        put("WEBVIEW7".toLowerCase(), 52);
        put("WEBVIEW8".toLowerCase(), 53);
        put("WEBVIEW9".toLowerCase(), 54);
        put("WEBVIEW10".toLowerCase(), 55);
        put("ZUCKS".toLowerCase(), 56);
        put("AMAZON".toLowerCase(), 58);
        put("AMAZON2".toLowerCase(), 66);
        put("MOPUB".toLowerCase(), 67);
        put("MOPUB2".toLowerCase(), 78);
        put("MOPUB3".toLowerCase(), 79);
        put("FIVE".toLowerCase(), 68);
        put("RUBICON".toLowerCase(), 69);
        put("RUBICON2".toLowerCase(), 71);
        put("RUBICON3".toLowerCase(), 72);
        put("FAN".toLowerCase(), 73);
        put("FAN2".toLowerCase(), 74);
        put("FAN3".toLowerCase(), 75);
        put("FAN_N".toLowerCase(), 80);
        put("FAN_N2".toLowerCase(), 81);
        put("FAN_N3".toLowerCase(), 82);
        put("APPLOVIN".toLowerCase(), 84);
        put("APPLOVIN_N".toLowerCase(), 85);
    }
};
