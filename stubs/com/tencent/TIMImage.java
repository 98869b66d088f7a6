// Stand-in for the Tencent IM SDK (com.tencent.TIMImage), which no registry serves: one size of a stored
// image. This stand-in keeps no separate scaled copies: every size holds the bytes of the image file as
// it was when the message was stored.
package com.tencent;

import java.io.FileOutputStream;
import java.io.IOException;

public class TIMImage {

    private final TIMImageType type;
    private final String uuid;
    private final byte[] data;

    TIMImage(TIMImageType type, String uuid, byte[] data) {
        this.type = type;
        this.uuid = uuid;
        this.data = data;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getSize() {
        return data.length;
    }

    /**
     * Hands the image bytes to the callback on the main thread.
     */
    public void getImage(final TIMValueCallBack<byte[]> callBack) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Writes the image bytes to path, then calls back on the main thread.
     */
    public void getImage(String path, final TIMCallBack callBack) {
        IOException error = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
        } catch (IOException e) {
            error = e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    if (error == null) {
                        error = e;
                    }
                }
            }
        }
        final IOException failure = error;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callBack.onError(TIMManager.ERR_IO, failure.toString());
                } else {
                    callBack.onSuccess();
                }
            }
        });
    }
}
