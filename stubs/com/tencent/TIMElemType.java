// Stand-in for the Tencent IM SDK enum com.tencent.TIMElemType, which no registry serves.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Video
}
