// Stand-in for EasyImgCompress' OnCompressMultiplePicsListener.
package com.zs.easy.imgcompress.listener;

import com.zs.easy.imgcompress.bean.ErrorBean;

import java.io.File;
import java.util.List;

/**
 * In this stub onStart runs on start's caller and the result calls run on the main thread.
 */
public interface OnCompressMultiplePicsListener {
    void onStart();

    void onSuccess(List<File> successFiles);

    void onHasError(List<File> successFiles, List<ErrorBean> errorImages);
}
