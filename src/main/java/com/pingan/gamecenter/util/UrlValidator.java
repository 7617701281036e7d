package com.pingan.gamecenter.util;

import java.util.regex.Pattern;

/**
 * WebView 要打开的地址是否有效：须以 scheme（如 http:、https:、app:、tel:）开头且后面有内容。
 */
public class UrlValidator {

    private static final Pattern URL_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.+");

    public static boolean isValidUrl(String url) {
        return url != null && URL_PATTERN.matcher(url.trim()).matches();
    }
}
