package com.cyneria.iq.utils;

import com.dynatrace.android.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DiscretixtUtils {

    /**
     * Size of the buffer to read/write data
     */
    public static final int BUFFER_SIZE = 4096;
    public static final int CONNECTION_TIMEOUT = 60000;
    public static final int READ_DATA_TIMEOUT = 60000;

    public static boolean checkFileExists(String filePath){

        File f = new File(filePath);
        if(f.exists()){
            return true;
        }
        return false;

    }

    /**
     * Downloads a file from a URL
     *
     * @param fileURL  HTTP URL of the file to be downloaded
     * @param saveFilePath path of the file to save the data to
     * @param progress number of bytes to read, or -1 to read until the end of the stream
     * @throws IOException
     */
    public static void DownloadFile(String fileURL, String saveFilePath, int progress)
            throws IOException {

            FileOutputStream outputStream = null;

            outputStream = new FileOutputStream(saveFilePath);
            try {


            int bytesRead = -1;
            int bytesCount = 0;

            byte[] buffer = new byte[BUFFER_SIZE];
            boolean readInfiniteData = false;

            if(progress==-1){
                readInfiniteData = true;
            }

            URL url = new URL(fileURL);
            URLConnection conn = url.openConnection();
            Callback.openConnection(conn);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(READ_DATA_TIMEOUT);
            InputStream inputStream = Callback.getInputStream(conn);
            try {

            while (readInfiniteData || bytesCount < progress) {
                if(readInfiniteData){ //read to eof
                    bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE);
                }else{//read by size parameter
                    int readSize = BUFFER_SIZE;
                    int sizeLeft = progress - bytesCount;
                    if(sizeLeft <  BUFFER_SIZE){ //last chunk has smaller size
                        readSize = sizeLeft;
                    }
                    bytesRead = inputStream.read(buffer, 0, readSize);
                }
                if(bytesRead == -1)//EOF
                    break;
                bytesCount+=bytesRead;
                outputStream.write(buffer, 0, bytesRead);
            }
            } finally {
                inputStream.close();
            }
            } finally {
                outputStream.close();
            }
    }

    public static void DownloadFile(String fileURL, String saveFilePath) throws IOException {
        DownloadFile(fileURL, saveFilePath, -1);
    }
}
