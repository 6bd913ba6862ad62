package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.ixvomex.ad.util.MyHelpers;
import jp.co.ixvomex.awapi.AWapiRequestDownloader;

class Adprofit$AdprofitNativeAd
{

  public Adprofit$AdprofitNativeAd()
  {
  }

  /**
   * Basic variant: layout name plus title, description, PR-text and parent-background colours,
   * with no background image, button, social or sponsored styling.
   */
  public static ViewGroup createNativeView(Activity activity, String s, String s1, String s2, String s3, String s4)
  {
    return createStyledNativeView(activity, s, s1, s2, s3, s4, null, null, null, null, null);
  }

  public static ViewGroup createStyledNativeView(Activity activity, String s, String s1, String s2, String s3, String s4, 
          String s5, String s6, String s7, String s8, String s9)
  {
    // getIdentifier returns 0 for an unknown name, so s must name a layout resource in the app
    // package for the inflate to succeed.
    ViewGroup viewgroup = (ViewGroup)((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(activity.getResources().getIdentifier(s, "layout", activity.getPackageName()), null);
    TextView textview;
    Button button;
    if (s1 != null && (textview = (TextView)viewgroup.findViewWithTag("adTitle")) != null)
    {
      // Example: s1 "FF0000" becomes "#FF0000". Color.parseColor takes 6 or 8 hex digits and
      // throws IllegalArgumentException on anything else.
      textview.setTextColor(Color.parseColor((new StringBuilder("#")).append(s1).toString()));
    }
    if (s2 != null && (textview = (TextView)viewgroup.findViewWithTag("adDescription")) != null)
    {
      textview.setTextColor(Color.parseColor((new StringBuilder("#")).append(s2).toString()));
    }
    if (s3 != null && (textview = (TextView)viewgroup.findViewWithTag("prText")) != null)
    {
      textview.setTextColor(Color.parseColor((new StringBuilder("#")).append(s3).toString()));
    }
    if (s4 != null)
    {
      ViewGroup parent = (ViewGroup)viewgroup.findViewById(activity.getResources().getIdentifier("nativeAdParent", "id", activity.getPackageName()));
      if (parent != null)
      {
        parent.setBackgroundColor(Color.parseColor((new StringBuilder("#")).append(s4).toString()));
      }
    }
    if (s5 != null)
    {
      // The image is kept in the files directory under s5 as its file name, e.g.
      // "<filesDir>/bg.png" for s5 "bg.png".
      String path = (new StringBuilder()).append(activity.getFilesDir().getAbsolutePath()).append("/").append(s5).toString();
      // download the background only when no usable local copy exists
      boolean flag;
      if (MyHelpers.fileExists(path))
      {
        Bitmap bitmap = MyHelpers.loadBitmap(activity.getApplicationContext(), path);
        if (bitmap != null)
        {
          flag = false;
          activity.runOnUiThread(new Adprofit$AdprofitNativeAd$1(viewgroup, bitmap));
        } else
        {
          // A file that exists but fails to decode is handled like a missing file and downloaded
          // again to the same path.
          flag = true;
        }
      } else
      {
        flag = true;
      }
      if (flag)
      {
        AWapiRequestDownloader downloader = new AWapiRequestDownloader();
        // The download is given an empty map and writes to path, and the listener applies the
        // image afterwards. The returned view can therefore appear before its background is set.
        downloader.download((new StringBuilder()).append("http://ads.example/native/background/").append(s5).toString(), new HashMap<>(), path, new Adprofit$AdprofitNativeAd$2(activity, viewgroup, path));
      }
    }
    // s6 sets the CTA button fill and s7 its text colour. The fill cast requires the button
    // background to be a GradientDrawable, or a ClassCastException is thrown.
    if (s6 != null)
    {
      button = (Button)viewgroup.findViewWithTag("ctaButton");
      if (button != null)
      {
        ((GradientDrawable)button.getBackground()).setColor(Color.parseColor((new StringBuilder("#")).append(s6).toString()));
      }
    }
    if (s7 != null)
    {
      button = (Button)viewgroup.findViewWithTag("ctaButton");
      if (button != null)
      {
        button.setTextColor(Color.parseColor((new StringBuilder("#")).append(s7).toString()));
      }
    }
    if (s8 != null && (textview = (TextView)viewgroup.findViewWithTag("socialContext")) != null)
    {
      textview.setTextColor(Color.parseColor((new StringBuilder("#")).append(s8).toString()));
    }
    if (s9 != null && (textview = (TextView)viewgroup.findViewWithTag("sponsoredText")) != null)
    {
      textview.setTextColor(Color.parseColor((new StringBuilder("#")).append(s9).toString()));
    }
    return viewgroup;
  }
}
