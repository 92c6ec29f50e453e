// Stand-in for xUtils 3 (org.xutils): the one place that reads the api.base setting and points
// the app's hard-coded hosts at it.
package org.xutils.http;

/**
 * Reads the system property {@code api.base} (e.g. {@code http://127.0.0.1:8080/}). When it is
 * set, {@code scheme://host[:port]/path?query} becomes {@code api.base + path?query} (the host is
 * dropped); when it is not set, URLs go out as written. Every HTTP and image stand-in calls this.
 */
public final class UrlRewriter {

    public static final String PROPERTY = "api.base";

    private UrlRewriter() {
    }

    public static String base() {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.trim().length() == 0) {
            return null;
        }
        return base.trim();
    }

    public static String rewrite(String url) {
        if (url == null) {
            return null;
        }
        String base = base();
        if (base == null) {
            return url;
        }
        String u = url.trim();
        int scheme = u.indexOf("://");
        if (scheme <= 0) {
            return url;
        }
        String s = u.substring(0, scheme).toLowerCase();
        if (!s.equals("http") && !s.equals("https")) {
            return url;
        }
        if (u.startsWith(base)) {
            return u;
        }
        int hostStart = scheme + 3;
        int end = u.length();
        for (int i = hostStart; i < u.length(); i++) {
            char c = u.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        String rest = u.substring(end);
        if (base.endsWith("/") && rest.startsWith("/")) {
            rest = rest.substring(1);
        } else if (!base.endsWith("/") && !rest.startsWith("/") && !rest.startsWith("?") && rest.length() > 0) {
            rest = "/" + rest;
        }
        return base + rest;
    }
}
