/*
 * When setup.xml already exists in the app's files/prirono directory, overwrites it with a fixed
 * XML configuration and sets owner permissions on every entry of that directory. It then copies
 * the whole directory recursively into files/dteren. The copy helper mirrors subdirectories and
 * copies files byte for byte. Every exception is caught and printed, so callers get no signal of
 * failure.
 */
package com.cyneria.iq.utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EnableOctoLog {

    public static void writeOctoDebugFile(Context context) {
        try {
            String octoDebugFilePath = "/data/data/"+context.getPackageName()+"/files/prirono/setup.xml";
            File octoDebugFileObj = new File(octoDebugFilePath);
            // Nothing happens unless setup.xml already exists; FileWriter then replaces its
            // content instead of appending.
            if(octoDebugFileObj.exists()) {
                FileWriter fw = new FileWriter(octoDebugFileObj.getAbsoluteFile());
                BufferedWriter bw = new BufferedWriter(fw);
                try {
                bw.write("<config LocalWebServerIpp=\"127.0.0.1:65535\" logNORMAL=\"file=true\"> <webserver>"
                        + "<file content-type=\"text/plain\" diskpath=\"wwwroot/player.html\""
                        + " urlpath=\"player.html\"/>"
                        + "<file content-type=\"application/x-shockwave-flash\""
                        + " diskpath=\"wwwroot/androidplayer.swf\""
                        + " urlpath=\"androidplayer.swf\"/>"
                        + "</webserver></config>");
                } finally {
                    // Closing the BufferedWriter flushes the text and closes the FileWriter
                    // beneath it.
                    bw.close();
                }

                System.out.println("writeOctoDebugFile line 189");

                //Enable all permissions on the prirono files

                String path ="/data/data/"+context.getPackageName()+"/files/prirono/setup.xml";
                File file = new File(path);
                file.mkdirs();

                File d = new File("/data/data/"+context.getPackageName()+"/files/prirono");
                String[] files = d.list();

                System.out.println("writeOctoDebugFile line 206");
                for(String aFile:files){
                    File file2 = new File("/data/data/"+context.getPackageName()+"/files/prirono/"+aFile);

                    System.out.println("File list : " + file2);
                    // The true, true arguments grant each permission to the owner only; the
                    // boolean results are only printed.
                    boolean isExecutable = file2.setExecutable(true, true);
                    boolean isReadable =  file2.setReadable(true, true);
                    boolean isWritable =  file2.setWritable(true, true);

                    System.out.println("setWritable() "+aFile+"succeeded?: "+isExecutable +  isReadable + isWritable );

                    boolean isFile2Writable = file2.canWrite();
                    boolean isFile2Readable = file2.canRead();
                    boolean isFile2Executable = file2.canExecute();

                    System.out.println("setWritable() "+aFile+": "+isFile2Writable + isFile2Readable + isFile2Executable );

                }

                // The source path is built from the fixed /data/data prefix, while the destination
                // comes from getFilesDir().
                File prironoSource = new File("/data/data/"+context.getPackageName()+"/files/prirono");
                File prironoDestination = new File(context.getFilesDir(), "dteren");
                copyDirectoryOneLocationToAnotherLocation(prironoSource, prironoDestination);
            }
        } catch (IOException e) { e.printStackTrace();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Copies a file, or a directory tree recursively, overwriting existing target files.
     * Directories are created with mkdir, which makes only the last path level, so the target's
     * parent must already exist.
     */
    public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < sourceLocation.listFiles().length; i++) {

                copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            InputStream in = new FileInputStream(sourceLocation);
            try {
            OutputStream out = new FileOutputStream(targetLocation);
            try {

            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            } finally {
                out.close();
            }
            } finally {
                // Output is closed before input, and the input is closed even if opening the
                // output throws.
                in.close();
            }
        }
    }
}
