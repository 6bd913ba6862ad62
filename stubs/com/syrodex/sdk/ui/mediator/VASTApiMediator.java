// Stand-in for the ad SDK's VAST mediator type (com.syrodex.sdk.ui.mediator.VASTApiMediator).
package com.syrodex.sdk.ui.mediator;

public abstract class VASTApiMediator extends RFMBaseMediator {
}
