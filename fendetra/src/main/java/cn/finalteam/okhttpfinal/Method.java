package cn.finalteam.okhttpfinal;

/**
 * HTTP verbs a request can be sent with.
 */
public enum Method {
    GET, POST, PUT, DELETE, HEAD, PATCH
}
