package com.fendetra.commonmodule.aliyunOOSHelper;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.fendetra.commonmodule.bean.PicUploadingTokenBean;

/**
 * Signs OSS requests with the temporary (STS) key the server handed out with the upload token.
 */
public class OSSAuthCredentialsProvider extends OSSFederationCredentialProvider {
    private final PicUploadingTokenBean token;

    public OSSAuthCredentialsProvider(PicUploadingTokenBean token) {
        this.token = token;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        String expiration = token.getExpiration();
        if (expiration == null || expiration.isEmpty()) {
            // No expiry given: treat the key as good for the next hour (seconds since the epoch).
            return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(),
                    token.getSecurityToken(), System.currentTimeMillis() / 1000 + 3600);
        }
        return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(),
                token.getSecurityToken(), expiration);
    }
}
