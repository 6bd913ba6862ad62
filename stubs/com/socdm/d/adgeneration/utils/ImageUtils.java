// Stand-in for AdGeneration's image loader (com.socdm.d.adgeneration.utils.ImageUtils): decodes local files only, fetches nothing.
package com.socdm.d.adgeneration.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ImageUtils {
    public static Bitmap loadBitmap(Context context, String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return "file".equals(uri.getScheme()) ? BitmapFactory.decodeFile(uri.getPath()) : null;
    }
}
