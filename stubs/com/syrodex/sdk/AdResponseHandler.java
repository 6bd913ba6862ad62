// Stand-in for the ad SDK's ad-response callback (com.syrodex.sdk.AdResponseHandler).
package com.syrodex.sdk;

import java.util.List;
import java.util.Map;

public interface AdResponseHandler {
    void processAdResponse(String response, List<AdResponse> adResponses, Map<String, String> errParams,
                           long requestId, String error);
}
