/*
 * Gives an image button normal and pressed images that come from per-language files cached in the
 * app's files directory. loadImages decodes both cached files, scales them and installs them as a
 * state-list drawable, keeping them in bitmaps. If either file is missing, unreadable or older
 * than cacheSeconds, it also downloads both images into temporary "$" files, which replace the
 * cache files once both responses have arrived. The new images are therefore only seen on a later
 * loadImages call after recycleBitmaps has cleared the field. recycleBitmaps frees the bitmaps and
 * resets the field so the next load reads the files again.
 */
package jp.co.ixvomex.solitaire.adprofit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.widget.ImageButton;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import jp.co.ixvomex.awapi.AWapiOnRequestResultListener;
import jp.co.ixvomex.solitaire.activities.PlaySolitaireActivity;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class AdprofitWallButton {
    /**
     * Returns at once when images are already loaded (bitmaps[0] set) or when there is no button.
     */
    public final void loadImages() {
        if (bitmaps == null ||
                bitmaps[0] == null) {
            if (button != null) {
                // Order matters: "normal" fills index 0 and "tap" index 1. Each state is also fed
                // to fileNameFormat (with the language) and to pathFormat.
                final String[] states = {"normal", "tap"};


                // This local array shadows the field and is stored into it only when both images
                // load.
                Bitmap[] bitmaps = new Bitmap[2];
                boolean allCached = true;
                // Counts decodable files whether they are fresh or not, so stale images are still
                // shown while a refresh runs.
                int allCachedCount = 0;
                for (String state : states) {
                    String currentLanguage =
                            Locale.JAPAN.toString().equals(Locale
                                    .getDefault()
                                    .toString())
                                    ? "ja" : "en";
                    final String cachedImagePath =
                            MyHelpers.appContext
                                    .getFilesDir()
                                    .getAbsolutePath() +
                                    "/" +
                                    String.format(fileNameFormat,
                                            currentLanguage, state);

                    boolean needCache = true;
                    if (MyHelpers.fileExists(cachedImagePath)) {
                        Bitmap bitmap = MyHelpers
                                .loadBitmap(cachedImagePath);
                        if (bitmap != null) {
                            // Filled in order of success: if "normal" fails but "tap" loads, "tap"
                            // lands at index 0. The count is then 1, so it is recycled below
                            // rather than shown.
                            bitmaps[allCachedCount++] = bitmap;
                            long x = System.currentTimeMillis() - new File
                                    (cachedImagePath).lastModified();
                            // cacheSeconds is 86400 from the constructor, so files older than
                            // 86,400,000 ms (one day) trigger a download.
                            needCache = x > cacheSeconds * 1000;

                            String.format("cache file exist ダウンロードからの経過秒 %d,NeedDownload=%b",
                                    x, needCache);
                        }
                    }

                    if (needCache) {
                        allCached = false;
                    }
                }

                if (!allCached) {
                    // This counter belongs to this download round only, so other instances and
                    // later rounds cannot change it.
                    final int[] roundDownloads = {0};

                    // each image is downloaded to a "$" file; once all have arrived they replace the cache
                    for (final String state : states) {
                        {
                            String currentLanguage =
                                    Locale.JAPAN
                                            .toString()
                                            .equals(Locale
                                                    .getDefault()
                                                    .toString())
                                            ?
                                            "ja" : "en";
                            final jp.co.ixvomex.awapi.AWapiRequestDownloader
                                    AWapiRequestDownloader = new
                                    jp.co.ixvomex.awapi
                                            .AWapiRequestDownloader();
                            // The remote name comes from pathFormat applied to the state. The
                            // target is the cache file name plus "$", so the live cache file stays
                            // readable until the swap.
                            AWapiRequestDownloader
                                    .download(String
                                                    .format("http://adserver" +
                                                                    ".example/wall_button/common/%s/%s",
                                                            currentLanguage,
                                                            String
                                                                    .format
                                                                            (pathFormat,
                                                                                    state)),
                                            new HashMap(),
                                            MyHelpers.appContext
                                                    .getFilesDir()
                                                    .getAbsolutePath() +
                                                    "/" +
                                                    String.format(fileNameFormat + "$",
                                                            currentLanguage,
                                                            state),
                                            new AWapiOnRequestResultListener<String>() {
                                                @Override
                                                public void onError(int code, int errorCode) {
                                                }

                                                @Override
                                                public void onResponse(int responseCode,
                                                                       String result) {
                                                    String.format("title file onResponse %d,%s",
                                                            responseCode, result);

                                                    // The lock is the activity's class object, which all
                                                    // instances share. This serializes the counter and
                                                    // file swap across every button and with any other
                                                    // code locking that class.
                                                    synchronized (PlaySolitaireActivity.class) {
                                                        roundDownloads[0]++;

                                                        // The swap happens only after both responses have
                                                        // been counted. onError doesn't count, so if either
                                                        // download fails the existing cache files stay as
                                                        // they were.
                                                        if (roundDownloads[0] == states.length) {
                                                            for (String state : states) {
                                                                String currentLanguage =
                                                                        Locale
                                                                                .JAPAN
                                                                                .toString()
                                                                                .equals(Locale
                                                                                        .getDefault
                                                                                                ()
                                                                                        .toString())
                                                                                ?
                                                                                "ja" : "en";

                                                                String cachedFilePath =
                                                                        MyHelpers.appContext
                                                                                .getFilesDir()
                                                                                .getAbsolutePath()
                                                                                +
                                                                                "/" +
                                                                                String.format
                                                                                        (fileNameFormat,
                                                                                                currentLanguage,
                                                                                                state);
                                                                // The old file is deleted before the "$" file is
                                                                // renamed onto its path.
                                                                new File(cachedFilePath)
                                                                        .delete();
                                                                new File(cachedFilePath +
                                                                        "$")
                                                                        .renameTo
                                                                                (new File
                                                                                        (cachedFilePath));
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                        }
                    }
                }

                // Scaling uses density squared. For example, width 50, height 20 and density 2
                // give mm=4 and a 200x80 px bitmap.
                if (allCachedCount == 2) {
                    float mm = MyHelpers.appContext.getResources().getDisplayMetrics
                            ().density *
                            MyHelpers.appContext.getResources().getDisplayMetrics()
                                    .density;
                    int finalWidth, finalHeight;
                    finalWidth = (int) ((float) width * mm);
                    finalHeight = (int) ((float) height * mm);

                    bitmaps[0] = MyHelpers.scaleBitmap(finalWidth, finalHeight,
                            bitmaps[0]);
                    bitmaps[1] = MyHelpers.scaleBitmap(finalWidth, finalHeight,
                            bitmaps[1]);


                    StateListDrawable sd = new StateListDrawable();


                    Drawable normal =
                            new BitmapDrawable(bitmaps[0]);
                    Drawable tapped =
                            new BitmapDrawable(bitmaps[1]);

                    // StateListDrawable uses the first entry that matches, and WILD_CARD matches
                    // every state, so the pressed entry must be added before it.
                    sd.addState(new int[]{android.R.attr.state_pressed},
                            tapped);
                    sd.addState(StateSet.WILD_CARD, normal);

                    button.setImageDrawable(sd);

                    // Storing the array marks the images as loaded, so later loadImages calls
                    // return early.
                    this.bitmaps = bitmaps;
                } else {
                    // With fewer than two images the partial ones are freed and the field is left
                    // unchanged, so the next call tries again.
                    for (int i = 0; i < 2; ++i) {
                        if (bitmaps[i] != null) {
                            bitmaps[i].recycle();
                        }
                    }
                }
            }
        }
    }

    /**
     * cacheSeconds is always set to 86400 here. width and height are multiplied by density squared
     * in loadImages.
     */
    public AdprofitWallButton(ImageButton button,
                              String pathFormat,
                              String fileNameFormat,
                              int width,
                              int height) {
        super();
        this.button = button;
        this.pathFormat = pathFormat;
        this.fileNameFormat = fileNameFormat;
        this.cacheSeconds = 86400;
        this.width = width;
        this.height = height;
    }

    private long cacheSeconds;
    private String pathFormat;
    String fileNameFormat;
    private ImageButton button;
    /**
     * Null, or a null first element, means not loaded yet. Otherwise index 0 holds the normal
     * image and index 1 the pressed one.
     */
    Bitmap[] bitmaps;
    private int width;
    private int height;

    /**
     * Already-recycled bitmaps are skipped. The field is reset to null so loadImages will decode
     * the files again.
     */
    public final void recycleBitmaps() {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        bitmaps = null;
    }
}
