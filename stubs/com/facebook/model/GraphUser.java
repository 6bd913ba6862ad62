// Stand-in for the Facebook SDK 3.x GraphUser: the signed-in user as the "me" request returns it.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {
    String getName();

    JSONObject getInnerJSONObject();
}
