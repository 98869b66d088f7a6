/*
 * Reports whether any of three ro.miui build properties is set, reading them through BuildProp.
 */
package com.pelnelia.szr.module.common;

import com.pelnelia.szr.module.BuildProp;

import java.io.IOException;

/**
 * 判断设备是否MIUI
 */
public final class MiuiUtils {
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

    public static boolean isMiui() {
        try {
            BuildProp buildProp = BuildProp.getInstance();
            // Returns true as soon as one lookup yields non-null. The answer is false only when
            // all three lookups are null or reading the properties throws IOException.
            if (buildProp.getPropertyOrDefault(MIUI_VERSION_CODE_PROP, null) == null
                    && buildProp.getPropertyOrDefault(MIUI_VERSION_NAME_PROP, null) == null
                    && buildProp.getPropertyOrDefault(MIUI_STORAGE_PROP, null) == null) {
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
    }
}
