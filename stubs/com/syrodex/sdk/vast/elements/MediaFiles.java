// Part of the stand-in for the ad SDK's VAST parser: <MediaFiles>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaFiles implements Serializable {
    private final List<MediaFile> mediaFiles = new ArrayList<>();

    MediaFiles(Element element) {
        for (Element mediaFile : Nodes.children(element, "MediaFile")) {
            mediaFiles.add(new MediaFile(mediaFile));
        }
    }

    public List<MediaFile> getMediaFileList() { return mediaFiles; }
}
