/*
 * File-backed resettable stream writing to a FileOutputStream over the given file; the constructor
 * opens the file and throws if it cannot.
 */
package com.xiaomi.market.sdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResettableFileStream extends ResettableOutputStream {
    private File file;
    final SdkRequest request2;

    public ResettableFileStream(SdkRequest request3, File file2) throws FileNotFoundException {
        super(request3, new FileOutputStream(file2));
        this.request2 = request3;
        this.file = file2;
    }

    @Override
    public void reset2() {
        // Resets by closing the stream, deleting the file and reopening it empty; close and reopen
        // failures are swallowed.
        try {
            this.out.close();
        } catch (IOException e) {
        }
        this.file.delete();
        try {
            this.out = new FileOutputStream(this.file);
        } catch (FileNotFoundException e2) {
        }
    }
}
