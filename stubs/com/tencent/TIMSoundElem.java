// Stand-in for the Tencent IM SDK (com.tencent.TIMSoundElem), which no registry serves: a voice clip part,
// given as bytes or as a file path; once the message is stored the element keeps the bytes.
package com.tencent;

import java.io.File;
import java.util.UUID;

public class TIMSoundElem extends TIMElem {

    private String path;
    private byte[] data;
    private long duration;
    private final String uuid = UUID.randomUUID().toString().replace("-", "");

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Duration in seconds.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Hands the clip's bytes to the callback on the main thread; an error when there are none.
     */
    public void getSound(final TIMValueCallBack<byte[]> callBack) {
        final byte[] bytes = data != null ? data : (path == null ? null : TIMManager.readFile(new File(path)));
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (bytes == null) {
                    callBack.onError(TIMManager.ERR_IO, "sound data not found");
                } else {
                    callBack.onSuccess(bytes);
                }
            }
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    @Override
    void onStored() {
        if (data == null && path != null) {
            data = TIMManager.readFile(new File(path));
        }
    }
}
