/*
 * Shows a message for an Adprofit instance, and does nothing once the activity is finishing.
 * Non-empty web content goes to the web alert dialog with its option. Otherwise a plain
 * AlertDialog is built with an empty title and the message. The click and show listeners $30$1 to
 * $30$4 receive this runnable, so they can read its captured fields.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.app.AlertDialog;

class Adprofit$30
  implements Runnable
{

  Adprofit$30(Adprofit adprofit, Activity activity, String webAlertContent, int webAlertOption, String message, String confirmKey, String positiveText, String negativeText)
  {
    this.adprofit = adprofit;
    this.activity = activity;
    this.webAlertContent = webAlertContent;
    this.webAlertOption = webAlertOption;
    this.message = message;
    this.confirmKey = confirmKey;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
  }

  public void run()
  {
    if (!activity.isFinishing())
    {
      // webAlertContent must be non-null here, and an empty string selects the AlertDialog path.
      if (webAlertContent.length() > 0)
      {
        Adprofit$AdprofitWebAlertDialog.showAlert(activity, webAlertContent, webAlertOption);
      } else
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage(message);
        // two buttons only when the key and both labels are present
        if (confirmKey != null && positiveText != null && negativeText != null)
        {
          builder.setPositiveButton(positiveText, new Adprofit$30$1(this));
          builder.setNegativeButton(negativeText, new Adprofit$30$2(this));
        } else
        {
          String s;
          // In the one-button case the label falls back to negativeText when positiveText is null,
          // so a lone negative label still shows, in the positive slot.
          if (positiveText != null)
            s = positiveText;
          else
            s = negativeText;
          builder.setPositiveButton(s, new Adprofit$30$3(this, s));
        }
        AlertDialog alertdialog = builder.create();
        alertdialog.setOnShowListener(new Adprofit$30$4(this));
        alertdialog.show();
      }
    }
  }

  final Adprofit adprofit;
  final Activity activity;
  final String webAlertContent;
  final int webAlertOption;
  final String message;
  final String confirmKey;
  final String positiveText;
  final String negativeText;
}
