package com.fendetra.commonmodule.aliyunOOSHelper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * Uploads local files into one bucket, reporting progress, completion and failure to the
 * UIDisplayer of the batch.
 */
public class OssService {
    private final OSS mOss;
    private final String mBucket;
    private final UIDisplayer mDisplayer;

    public OssService(OSS oss, String bucket, UIDisplayer displayer) {
        this.mOss = oss;
        this.mBucket = bucket;
        this.mDisplayer = displayer;
    }

    /**
     * @param object    the object key in the bucket
     * @param position  the slot of this file in the batch
     * @param localFile the file to send
     */
    public void asyncPutImage(String object, final int position, String localFile) {
        if (object == null || object.isEmpty() || localFile == null || !new File(localFile).exists()) {
            mDisplayer.uploadFail("file not found: " + localFile);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(mBucket, object, localFile);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            int progress = totalSize > 0 ? (int) (100 * currentSize / totalSize) : 0;
            mDisplayer.updateProgress(position, progress);
        });
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mDisplayer.uploadComplete();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String info = clientException != null ? clientException.getMessage()
                        : serviceException != null ? serviceException.getRawMessage() : "";
                mDisplayer.uploadFail(info);
            }
        });
    }
}
