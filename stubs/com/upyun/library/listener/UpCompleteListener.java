// Stand-in for the UpYun Android SDK (com.upyun.library.listener.UpCompleteListener), which no registry
// serves: told once when an upload ends.
package com.upyun.library.listener;

public interface UpCompleteListener {

    /**
     * On success result is the stored path (the save-key, e.g. "/tweet/1.jpg"); on failure the
     * server's reply or the error.
     */
    void onComplete(boolean isSuccess, String result);
}
