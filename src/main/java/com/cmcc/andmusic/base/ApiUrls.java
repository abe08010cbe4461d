/*
 * Every service address comes from a JVM system property looked up at call time, with a built-in
 * default when the property is absent. Callers append their own path, so every base is kept
 * without a trailing slash.
 */
package com.cmcc.andmusic.base;

/**
 * The one place the app reads the addresses of the services it talks to. Each service has a Java
 * system property that points it elsewhere; without it the host the code names is used.
 * <ul>
 * <li>{@code andmusic.api.url}: the app's own HTTP API (every {@code /musesapp/} path)</li>
 * <li>{@code andmusic.music.url}: the music catalogue API ({@code /sportMusic/} paths)</li>
 * <li>{@code andmusic.h5.url}: the web pages shown in the app's WebView</li>
 * <li>{@code andmusic.cdn.url}: the skill icons</li>
 * <li>{@code andmusic.download.url}: the app's installation packages</li>
 * <li>{@code andmusic.tcp.host}, {@code andmusic.tcp.port}: the TCP push channel of the speakers</li>
 * </ul>
 * Values are read on every call, so a property set after start-up takes effect.
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    /**
     * The app's own HTTP API, without a trailing slash.
     */
    public static String getApiUrl() {
        // getUrl relies on this shape: a base with no trailing slash plus a path that starts with
        // a slash.
        return System.getProperty("andmusic.api.url", "https://api.example:8081");
    }

    /**
     * Full address of a path of the app's own API, e.g. getUrl("/musesapp/sheet/getMySheets").
     */
    public static String getUrl(String path) {
        // Plain concatenation: a path without a leading "/" is glued straight onto the host or
        // port, so paths must begin with "/".
        return getApiUrl() + path;
    }

    /**
     * The music catalogue API, without a trailing slash.
     */
    public static String getMusicUrl() {
        return System.getProperty("andmusic.music.url", "http://203.0.113.10:9921");
    }

    /**
     * The web pages, without a trailing slash.
     */
    public static String getH5Url() {
        return System.getProperty("andmusic.h5.url", "https://h5.example:8081");
    }

    /**
     * The host of the skill icons, without a trailing slash.
     */
    public static String getCdnUrl() {
        return System.getProperty("andmusic.cdn.url", "https://cdn.skills.example");
    }

    /**
     * The host of the app's installation packages, without a trailing slash.
     */
    public static String getDownloadUrl() {
        return System.getProperty("andmusic.download.url", "https://apps.example:8081");
    }

    /**
     * Host of the TCP push channel.
     */
    public static String getTcpHost() {
        // The host and port are read separately, so setting only one property pairs it with the
        // other's default.
        return System.getProperty("andmusic.tcp.host", "push-server.example");
    }

    /**
     * Port of the TCP push channel, as the channel's connect call takes it.
     */
    public static String getTcpPort() {
        // Returned as text; a non-numeric property reaches the connect call unchecked.
        return System.getProperty("andmusic.tcp.port", "8070");
    }
}
