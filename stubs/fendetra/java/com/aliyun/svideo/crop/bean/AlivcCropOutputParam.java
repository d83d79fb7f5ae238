// Stand-in for the Aliyun crop module's AlivcCropOutputParam: the result of a crop.
package com.aliyun.svideo.crop.bean;

import java.io.Serializable;

public class AlivcCropOutputParam implements Serializable {
    private String outputPath;

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}
