// Stand-in for the Tencent IM SDK (com.tencent.TIMImageElem), which no registry serves: an image part. The
// sender sets the file path; once the message is stored the element carries the image in its sizes
// (original, thumb, large), all read from that file.
package com.tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMImageElem extends TIMElem {

    private String path;
    private int level;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * 0 sends the original, 1 a compressed copy (kept as given; the stand-in stores the file as is).
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public List<TIMImage> getImageList() {
        return new ArrayList<>(imageList);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    @Override
    void onStored() {
        if (!imageList.isEmpty() || path == null) {
            return;
        }
        byte[] data = TIMManager.readFile(new File(path));
        if (data == null) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        imageList.add(new TIMImage(TIMImageType.Original, id + "_original", data));
        imageList.add(new TIMImage(TIMImageType.Thumb, id + "_thumb", data));
        imageList.add(new TIMImage(TIMImageType.Large, id + "_large", data));
    }
}
