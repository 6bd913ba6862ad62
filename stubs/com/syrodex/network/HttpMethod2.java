// Stand-in for the ad SDK's HTTP method enum (com.syrodex.network.HttpMethod2).
package com.syrodex.network;

public enum HttpMethod2 { GET }
