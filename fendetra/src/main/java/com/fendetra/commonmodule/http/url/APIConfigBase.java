package com.fendetra.commonmodule.http.url;

/**
 * The server address every endpoint is built on. It comes from the one setting, the system
 * property "fendetra.api.base", and defaults to the backend on this machine's loopback. It has no
 * trailing slash: every path appended to it starts with "/".
 */
public class APIConfigBase {
    public static String HTTP_BASE_URL = System.getProperty("fendetra.api.base", "http://127.0.0.1:18080");
}
