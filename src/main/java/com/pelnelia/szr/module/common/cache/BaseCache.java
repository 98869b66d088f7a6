/*
 * Declares an empty class with no fields or methods.
 */
package com.pelnelia.szr.module.common.cache;

public class BaseCache {
}
