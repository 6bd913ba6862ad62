/*
 * User-request callback that only dismisses its own progress dialog when the request completes,
 * whatever the result.
 */
package jp.co.ixvomex.solitaire.activities;

import android.app.ProgressDialog;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookActivity$FacebookGraphUserCallback implements Request.GraphUserCallback {

  private ProgressDialog progressDialog;

  @Override
  public void onCompleted(GraphUser user, Response response) {
    progressDialog.dismiss();
  }

}
