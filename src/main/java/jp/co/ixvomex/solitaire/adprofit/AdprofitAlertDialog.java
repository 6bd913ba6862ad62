/*
 * Builds a title-less dialog that hosts a given ad view with OK and cancel buttons, and picks a
 * landscape or portrait layout. It shows a cached, language-specific title image and starts a
 * background download to refresh that file once it is older than cacheSeconds. show2 constructs
 * and shows the dialog. The static currentDialog lets cancelCurrent cancel it from elsewhere. The
 * OK and cancel paths both clear currentDialog, run dismissAction, release the ad view and destroy
 * old banners, and only the OK path also runs extraAction.
 */
package jp.co.ixvomex.solitaire.adprofit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import jp.co.ixvomex.awapi.AWapiOnRequestResultListener;
import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class AdprofitAlertDialog extends Dialog {
    @SuppressLint("NewApi")
    private AdprofitAlertDialog(final Context context,
                                final View adView,
                                final String ok,
                                final String cancel,
                                final Runnable extraAction,
                                final Runnable dismissAction) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display d = getWindow().getWindowManager()
                              .getDefaultDisplay();

        float r = (float) d.getWidth() / (float) d.getHeight();
        // For example, 1280x800 gives 1.6 and is not portrait, while 1024x768 gives about 1.33 and
        // counts as portrait even though it is wider than tall. The landscape layout is used only
        // when the configuration says landscape and the ratio is at least 1.4.
        boolean portrait = r < 1.4f;

        setContentView(
                context.getResources().getConfiguration().orientation ==
                        Configuration
                                .ORIENTATION_LANDSCAPE && !portrait ?
                        R.layout
                                .dialog_layout_landscape :
                        R.layout.dialog_layout_portrait);

        currentDialog = this;
        // "ja" only when the default locale's string equals Locale.JAPAN's exactly ("ja_JP"). Any
        // other locale, including Japanese with another or no country, gets "en".
        String currentLanguage =
                Locale.JAPAN.toString().equals(Locale.getDefault()
                        .toString()) ? "ja" : "en";


        final String titleCachedFilePath = context.getFilesDir()
                                                  .getAbsolutePath() +
                "/" + String.format("alert_title_%s.png", currentLanguage);

        boolean needDownload = true;
        if (MyHelpers.fileExists(titleCachedFilePath)) {
            Bitmap bitmap = MyHelpers.loadBitmap(titleCachedFilePath);
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.imageDrawable))
                        .setImageBitmap(bitmap);
                long x = System.currentTimeMillis() - new File
                        (titleCachedFilePath).lastModified();
                // cacheSeconds is already 14400 here, because field initializers run before the
                // constructor body after super(). So a file older than 14,400,000 ms (four hours)
                // is fetched again. needDownload stays true when the file is missing or can't be
                // decoded.
                needDownload = x > cacheSeconds * 1000;

                String.format("cache file exist ダウンロードからの経過秒 %d,NeedDownload=%b",
                        x, needDownload);
            }
        }

        // A fully transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // currentDialog is cleared before dismissing, so cancelCurrent can't act on a closed
        // dialog. extraAction is run without a null check, so callers must pass one.
        final View.OnClickListener ok1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog = null;
                dismiss();
                if (dismissAction != null) {
                    dismissAction.run();
                }
                extraAction.run();

                new StringBuilder("releaseADView ").append(adView);
                MyHelpers.releaseView(adView);
                jp.co.ixvomex.solitaire.ad.Ad.destroyOldBanners();
            }
        };
        // cancel() fires the OnCancelListener set below, which holds the cleanup for this path.
        // extraAction is never run when the dialog is cancelled.
        final View.OnClickListener cancel1 =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                };
        // b1 ends up as the OK-labelled button and b4 as the cancel-labelled one. When the layout
        // has no cancel0, b4 falls back to ok0 so the swap below still has a target.
        Button b1, b3, b4;
        b1 = b3 = b4 = null;
        Button b;
        if ((b = (Button) findViewById(R.id.ok1)) != null) {
            b.setText(ok);
            b.setOnClickListener(ok1);
            b1 = b;
        }
        if ((b = (Button) findViewById(R.id.cancel1)) != null) {
            b.setText(ok);
            b.setOnClickListener(ok1);
            b1 = b;
        }
        if ((b = (Button) findViewById(R.id.ok0)) != null) {
            b.setText(cancel);
            b.setOnClickListener(cancel1);
            b3 = b;
        }
        if ((b = (Button) findViewById(R.id.cancel0)) != null) {
            b.setText(cancel);
            b.setOnClickListener(cancel1);
            b4 = b;
        } else {
            b4 = b3;
        }


        // older platforms put the buttons in the opposite order
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && b1 != null && b4 != null) {
            b1.setText(cancel);
            b1.setOnClickListener(cancel1);
            b1.setBackgroundResource(R.drawable
                    .dialog_cancel_button_states);

            b4.setText(ok);
            b4.setOnClickListener(ok1);
            b4.setBackgroundResource(R.drawable.dialog_ok_button_states);
        }
        // The ad appears only if the chosen layout has this container. addView throws if adView
        // still has a parent, so callers must pass a detached view.
        ViewGroup v = (ViewGroup) findViewById(R.id.adView);
        if (v != null) {
            v.addView(adView);
        }


        // Runs for the cancel buttons, for cancelCurrent, and for any other cancel such as the
        // back key.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                currentDialog = null;
                if (dismissAction != null) {
                    dismissAction.run();
                }
                new StringBuilder("releaseADView ").append(adView);
                jp.co.ixvomex.solitaire.util.MyHelpers
                        .releaseView(adView);
                jp.co.ixvomex.solitaire.ad.Ad.destroyOldBanners();
            }
        });
        // The download overwrites the cache file in place. Its callbacks don't touch the dialog's
        // views, so a fresh image is seen only when a later dialog loads the file.
        if (needDownload) {
            final jp.co.ixvomex.awapi.AWapiRequestDownloader AWapiRequestDownloader = new jp.co.ixvomex.awapi.AWapiRequestDownloader();
            AWapiRequestDownloader.download(String
                            .format("http://adserver.example/alertad_flame/common/%s/title.png",
                                    Locale.JAPAN
                                            .toString().equals(Locale
                                            .getDefault().toString()) ?
                                            "ja" : "en"),
                    new HashMap(),
                    titleCachedFilePath,
                    new AWapiOnRequestResultListener<String>() {
                        @Override
                        public void onError(int code, int errorCode) {
                        }

                        @Override
                        public void onResponse(int responseCode, String result) {
                            String.format("title file onResponse %d,%s", responseCode, result);
                        }
                    });
        }
    }

    public static void show2(Activity context,
                             View adView,
                             String ok,
                             String cancel,
                             Runnable extraAction,
                             Runnable dismissAction)

    {
        new AdprofitAlertDialog(context, adView, ok, cancel, extraAction,
                dismissAction).show();
    }

    /**
     * Does nothing when no dialog is open. Otherwise cancel() runs the cancel listener, which sets
     * currentDialog back to null.
     */
    public static void cancelCurrent() {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
    }

    /**
     * Holds only the most recently constructed dialog. It is set in the constructor, before show()
     * is called.
     */
    static AdprofitAlertDialog currentDialog;
    private long cacheSeconds = 14400;
}
