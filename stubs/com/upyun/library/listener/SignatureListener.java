// Stand-in for the UpYun Android SDK (com.upyun.library.listener.SignatureListener), which no registry
// serves: signs the string UploadManager builds for a form upload.
package com.upyun.library.listener;

public interface SignatureListener {

    /**
     * raw is the policy followed by "&"; returns the signature to send with it.
     */
    String getSignature(String raw);
}
