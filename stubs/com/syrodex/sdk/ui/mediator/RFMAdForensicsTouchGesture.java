// Stand-in for the ad SDK's touch-gesture record (com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture).
package com.syrodex.sdk.ui.mediator;

public class RFMAdForensicsTouchGesture {
}
