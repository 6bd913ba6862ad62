/*
 * Immutable holder for one data asset: its text value, its optional link, and the type it is
 * stored under in the RFMNativeAssets data map.
 */
package com.syrodex.sdk;

/**
 * A data (text) asset of a native ad response.
 */
public class RFMNativeAssets$AssetData<T> {

    public T getValue() {
        return value;
    }

    public RFMNativeAssets$Link getLink() {
        return link;
    }

    public int getType() {
        return type;
    }

    RFMNativeAssets$AssetData(T value, RFMNativeAssets$Link link, int type) {
        this.value = value;
        this.link = link;
        this.type = type;
    }

    private final T value;
    private final RFMNativeAssets$Link link;
    private final int type;
}
