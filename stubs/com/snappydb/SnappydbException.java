// Stand-in for SnappyDB (com.snappydb.SnappydbException), whose served AAR loads a native library built
// for Android devices only: a failed store operation.
package com.snappydb;

public class SnappydbException extends Exception {

    private static final long serialVersionUID = 1L;

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
