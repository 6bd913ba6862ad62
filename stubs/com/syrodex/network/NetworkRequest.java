// Stand-in for the ad SDK's HTTP client interface (com.syrodex.network.NetworkRequest).
package com.syrodex.network;

import java.util.Map;

public interface NetworkRequest {
    String execute(String url, HttpMethod2 method, Map<String, String> body) throws Exception;

    void close();
}
