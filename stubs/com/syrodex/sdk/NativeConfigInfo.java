// Stand-in for the ad SDK's native-ad settings type (com.syrodex.sdk.NativeConfigInfo).
package com.syrodex.sdk;

public class NativeConfigInfo {
}
