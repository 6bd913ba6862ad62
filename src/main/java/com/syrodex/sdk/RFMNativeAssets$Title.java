/*
 * Immutable title asset holding the title text and its optional link. RFMNativeAssets.fromJSON
 * keeps only the last title it parses.
 */
package com.syrodex.sdk;

/**
 * The title asset of a native ad response.
 */
public class RFMNativeAssets$Title {

    public String getTitle() {
        return title;
    }

    public RFMNativeAssets$Link getLink() {
        return link;
    }

    public RFMNativeAssets$Title(String title, RFMNativeAssets$Link link) {
        this.title = title;
        this.link = link;
    }

    private final String title;
    private final RFMNativeAssets$Link link;
}
