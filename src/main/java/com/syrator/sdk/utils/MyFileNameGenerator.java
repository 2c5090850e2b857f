/*
 * Names a cached file by the MD5 hex of its URL, plus the extension MimeTypeMap finds in the URL,
 * if any.
 */
package com.syrator.sdk.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.syrator.sdk.videocache.file.FileNameGenerator;

public class MyFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return StringUtils.md5(url) + (TextUtils.isEmpty(extension) ? "" : "." + extension);
    }
}
