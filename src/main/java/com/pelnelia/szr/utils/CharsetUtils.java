/*
 * Converts between String and bytes in a named charset. It returns null for null input, and also
 * for an unsupported charset name, in which case the exception's stack trace is printed rather
 * than thrown.
 */
package com.pelnelia.szr.utils;

import java.io.UnsupportedEncodingException;

public class CharsetUtils{
    public final static String UTF8_CHARSET="UTF-8";

    final CharsetUtils self=this;

    public static byte[] encode(final String data,final String charset){
        if(data!=null){
            try{
                return data.getBytes(charset);
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String decode(final byte[] data,final String charset){
        if(data!=null){
            try{
                return new String(data,charset);
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
