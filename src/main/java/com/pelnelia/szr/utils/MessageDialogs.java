package com.pelnelia.szr.utils;

/**
 * The older name of {@link UiHelper}, which many screens still call; its members are UiHelper's.
 */
public class MessageDialogs extends UiHelper {
}
