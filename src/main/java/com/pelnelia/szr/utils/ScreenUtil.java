package com.pelnelia.szr.utils;

/**
 * The older name of {@link ScreenUtils}, which many screens still call; its members are
 * ScreenUtils'.
 */
public class ScreenUtil extends ScreenUtils {
}
