package cn.finalteam.okhttpfinal;

/**
 * Hooks of a file download, all on the main thread.
 */
public class FileDownloadCallback {
    public void onStart() {
    }

    /**
     * @param progress     percent done, 0 to 100
     * @param networkSpeed bytes per second
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onDone() {
    }

    public void onFailure() {
    }
}
