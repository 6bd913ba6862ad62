// Stand-in for the ad SDK's VAST document (com.syrodex.sdk.vast.elements.VAST): parses the XML given to it.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class VAST implements Serializable {
    private final Ad ad;

    /** Parses a VAST document; throws IllegalArgumentException when it is not a VAST document. */
    public VAST(String xml) {
        Element root;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed VAST XML: " + e.getMessage(), e);
        }
        if (!"VAST".equals(root.getTagName())) {
            throw new IllegalArgumentException("Not a VAST document: <" + root.getTagName() + ">");
        }
        Element adElement = Nodes.child(root, "Ad");
        ad = adElement == null ? null : new Ad(adElement);
    }

    /** The first ad, or null when the document has none. */
    public Ad getAd() {
        return ad;
    }
}
