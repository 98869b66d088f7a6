package com.pelnelia.szr.base;

/**
 * A bean a web page hands to the share dialog. ShareDialogActivity shares it as a web page from
 * its EXTRA_URL_FOR_SHARE and EXTRA_TITLE_FOR_SHARE tags.
 */
public class ShareableBean extends SerializableBean {

    private static final long serialVersionUID = 1L;
}
