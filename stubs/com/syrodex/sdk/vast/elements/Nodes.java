// Part of the stand-in for the ad SDK's VAST parser (com.syrodex.sdk.vast.elements): DOM helpers.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

final class Nodes {
    private Nodes() {
    }

    /** The direct children of parent named tag (none when parent is null). */
    static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        if (parent != null) {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && tag.equals(((Element) node).getTagName())) {
                    list.add((Element) node);
                }
            }
        }
        return list;
    }

    static Element child(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The trimmed text (CDATA included) of an element, or null. */
    static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
