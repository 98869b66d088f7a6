// Stand-in for the UpYun Android SDK (com.upyun.library.listener.UpProgressListener), which no registry
// serves: told how much of a file has been sent.
package com.upyun.library.listener;

public interface UpProgressListener {

    void onRequestProgress(long bytesWritten, long contentLength);
}
