package com.pelnelia.szr.module.selectcover.bean;

import com.pelnelia.szr.base.SerializableBean;

/**
 * One cover offered by dating/covers, which sends a plain array of urls.
 */
public class SelectCoverBean extends SerializableBean {

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
