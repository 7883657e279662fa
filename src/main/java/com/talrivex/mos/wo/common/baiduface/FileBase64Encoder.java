/*
 * Reads a file in chunks and returns each chunk Base64-encoded. setInputFile must be called first,
 * then encode is called repeatedly until it returns null, at which point the stream has been
 * closed.
 */
package com.talrivex.mos.wo.common.baiduface;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileBase64Encoder {
    private byte[] buffer;
    private InputStream inputStream;

    public FileBase64Encoder() {
        // 24 × 1024 = 24576 bytes, a multiple of 3, so a full chunk encodes with no padding.
        buffer = new byte[1024*24];
    }

    public void setInputFile(File file) throws FileNotFoundException {
        inputStream =  new FileInputStream(file);
    }

    /**
     * 到流尾返回null
     */
    public byte[] encode(){
        byte[] result = null;
        try {
            int readNumber = inputStream.read(buffer);
            if(readNumber == -1){
                closeInputStream();
            }else{
                // read may fill only part of the buffer, so only readNumber bytes are encoded and
                // stale bytes left from the previous chunk are ignored.
                result = Base64.encode(buffer, 0, readNumber, Base64.DEFAULT);
            }
        } catch (IOException e) {
            // A read error also closes the stream and returns null, the same result as end of
            // file.
            closeInputStream();
            e.printStackTrace();
        }
        return result;
    }

    private void closeInputStream() {
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
