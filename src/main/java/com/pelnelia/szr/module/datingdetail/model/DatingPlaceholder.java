/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.pelnelia.szr.module.datingdetail.model;

public class DatingPlaceholder {
}
