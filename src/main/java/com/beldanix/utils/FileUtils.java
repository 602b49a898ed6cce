package com.beldanix.utils;

public class FileUtils {

    /**
     * True for anything that is not an http(s) URL, such as a file path or a file:// or
     * content:// URI.
     */
    public static boolean isLocal(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://");
    }
}
