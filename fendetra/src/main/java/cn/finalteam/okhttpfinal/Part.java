/*
 * One parameter: a text part has a non-null value and a null file, a file part the reverse, so the
 * set field tells the kind.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;

/**
 * One request parameter: a text value or a file, under a key.
 */
public class Part {
    private final String key;
    private final String value;
    private final File file;

    public Part(String key, String value) {
        this.key = key;
        // null becomes "" so form and query builders never receive a null value.
        this.value = value == null ? "" : value;
        this.file = null;
    }

    public Part(String key, File file) {
        this.key = key;
        this.value = null;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public File getFile() {
        return file;
    }
}
