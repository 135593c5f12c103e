package com.ixrinia.util;

import android.content.Context;
import android.net.Uri;

public class PicUtil {

    /**
     * File path of a picked picture (file:// or content:// Uri).
     */
    public static String getPath(Context context, Uri uri) {
        return MediaStoreUtils.getRealFilePath(context, uri);
    }
}
