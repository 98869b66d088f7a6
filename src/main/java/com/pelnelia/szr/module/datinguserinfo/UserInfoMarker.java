/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.pelnelia.szr.module.datinguserinfo;

public class UserInfoMarker
{
}
