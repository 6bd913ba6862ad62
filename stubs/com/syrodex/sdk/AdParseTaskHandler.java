// Stand-in for the ad SDK's parse callback (com.syrodex.sdk.AdParseTaskHandler).
package com.syrodex.sdk;

import java.util.List;

public interface AdParseTaskHandler {
    void onParseComplete(long requestId, String response, List<AdResponse> adResponses, String error);
}
