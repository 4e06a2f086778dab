package com.prirono.android.service;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Installs the client files for the detected CPU from assets "prirono/<cpu>" into
 * files/prirono. It reinstalls only when the version marker for that CPU and version is missing
 * or setup.xml does not parse.
 */
public class OctoInstaller {

    private static final String logTag = "OctoInstaller";

    private static String PLAYER_FILENAME = "androidplayer.swf";
    private static String PLAYER_HTML_FILENAME = "player.html";

    private static String CPU_X86 = "x86";

    private static String CPU_ARMV6 = "armeabi";
    private static String CPU_ARMV7 = "armeabi-v7a";
    private static String CPU_ARMV8_64 = "arm64-v8a";
    private static String CPU_X86_64 = "x86_64";

    /**
     * Returns true if the current device is a Google TV device.
     *
     * @param ctx Context of the current installed application.
     * @return true means is googleTV otherwise its not.
     *
     */
    private static boolean isGoogleTV(android.content.Context ctx) {
        return ctx.getPackageManager().hasSystemFeature("com.google.android.tv");
    }

    /**
     * Detects the CPU architecture.
     *
     * 64-bit ABIs map to the position independent 32-bit builds. Unknown ABIs
     * on Google TV devices are treated as armv7, except for known x86 models;
     * on other devices the reported ABI is returned as is.
     */

    public static String detectCpuAbi(android.content.Context context) {
        // This is the device's primary ABI string, and the rest of the method keys on it exactly.
        final String cpuAbi = android.os.Build.CPU_ABI;

        // 64-bit ABIs map to a 32-bit build with a "_pie" suffix. For example, "arm64-v8a" gives
        // "armeabi-v7a_pie".
        if (cpuAbi.equals(CPU_X86_64)) {
            /* x86_64 */
            return CPU_X86 + "_pie";
        } else if (cpuAbi.equals(CPU_ARMV8_64) ) {
            /* arm64 v8 */
            return CPU_ARMV7 + "_pie";
        } else if (cpuAbi.equals(CPU_ARMV7) ||
                cpuAbi.equals(CPU_ARMV6) ||
                cpuAbi.equals(CPU_X86)) {
            /* If the reported CPU_ABI is armeabi-v7a, armv6 or x86, use it */

            if (android.os.Build.VERSION.SDK_INT >= 20) {
                // On SDK 20 and up, 32-bit ABIs get the "_pie" suffix. For example, "x86" becomes
                // "x86_pie".
                return cpuAbi + "_pie";
            }

            return cpuAbi;
        } else if (isGoogleTV(context)) {
            /* All other Google TV devices are treated as ARMv7 */
            /* Logitech "ka" device is x86 */
            if (android.os.Build.DEVICE.equalsIgnoreCase("ka")) {
                if (android.os.Build.BRAND.equalsIgnoreCase("logitech")) {
                    return CPU_X86;
                }
            }

            /* Sony Google TV devices are x86 */
            if ( android.os.Build.DEVICE.equalsIgnoreCase("eagle") ) {
                if ( android.os.Build.BRAND.equalsIgnoreCase("sony") ) {
                    return CPU_X86;
                }
            }
            else if ( android.os.Build.DEVICE.equalsIgnoreCase("asura") ) {
                if ( android.os.Build.BRAND.equalsIgnoreCase("sony") ) {
                    return CPU_X86;
                }
            }
            return CPU_ARMV7;
        }

        /* Could not detect CPU for an unknown Android CPU */
        final String m = "Unknown Android device, with unknown CPU: "
            + cpuAbi;
        // An unrecognised ABI is returned unchanged, and retrieveVersionFromAssets then throws
        // FileNotFoundException for it.
        return cpuAbi;
    }

   /**
    * Detects and extracts Prirono client files from the assets that match 
    * the detected CPU architecture
    * 
    * @param context The invoking Android context.
    * @throws IOException if it is not possible to install the detected binary
    */
    public static void installFromAssets(Context context) throws IOException {

        // This string names both the asset folder "prirono/<cpu>" and the version marker file.
        final String cpu = OctoInstaller.detectCpuAbi(context);

        File octoFilesDir = new File(context.getFilesDir(), "prirono");
        octoFilesDir.mkdir();
        // chmod throws IOException if it cannot set permissions, and that aborts the install.
        chmod(octoFilesDir, 0755);

        // get version number
        final String version = retrieveVersionFromAssets(context, cpu);
        final String versionMessage = "Version in assets:"+ cpu + ":" + version;

        // The marker name combines CPU and version, for example "x86_pie_version_1.2". A new asset
        // version or a different ABI therefore forces a reinstall.
        File versionFile = new File(octoFilesDir, cpu + "_version_" + version);
        File setupXml = new File(octoFilesDir, "setup.xml");
        // setup.xml is read before the directory is emptied, so its settings can be written back
        // after extraction.
        Document sxmlDoc = verifyConfigurationFileIntegrity(setupXml);

        if (versionFile.exists() && sxmlDoc != null) {
            return;
        } else {
            final String m = versionFile.getName()
                + "does not exist or malformed setup.xml, installing from assets";
        }

        // delete the old files
        deleteDirectoryContents(octoFilesDir);
        // assemble the zip file and extract it
        File octoZipFile = new File(octoFilesDir, "octofiles.zip");
        // appendFile opens in append mode. The deletion above removes any stale octofiles.zip so
        // old bytes are not prefixed to the new archive.
        assembleZipFile(context, octoZipFile, cpu);
        unzipFilesAndFolders(octoZipFile, octoFilesDir);
        octoZipFile.delete();

        // write /prirono/setup.xml using the obtained options
        if (sxmlDoc != null) {
            // This overwrites any setup.xml from the archive with the previous document, including
            // a default LocalWebServerIpp if it was added. The result of writeXML is not checked
            // here.
            writeXML(sxmlDoc, new File(octoFilesDir, "setup.xml"));
        }
        // chmod the file
        chmod(new File(octoFilesDir, "setup.xml"), 0644);

        // The markers are created last, so an install that fails midway leaves no marker and the
        // next call reinstalls.
        versionFile.createNewFile();
        new File(octoFilesDir, "AllFilesCopied").createNewFile();

    }

    /**
     * Ensures that the configuration file exists and contains all the required 
     * mandatory entries
     * @param setupXML the configuration file
     * @return Document document
     */
    private static Document verifyConfigurationFileIntegrity(File setupXML) {

        // This returns null when the file is missing, unparseable or has no root element. A null
        // result forces a reinstall.
        if (!setupXML.exists()) {
            return null;
        }
        Document sxmlDoc = readXML(setupXML);
        if (sxmlDoc == null) {
            return null;
        }
        Element setupElm = sxmlDoc.getDocumentElement();
        if (setupElm == null) {
            return null;
        }

        // The default is added to the in-memory document only. It reaches disk only when
        // installFromAssets rewrites setup.xml.
        if (setupElm.hasAttribute("LocalWebServerIpp") == false) {
            setupElm.setAttribute("LocalWebServerIpp", "127.0.0.1:65535");
        }

        return sxmlDoc;
    }

    /**
     * Attempts to detect the version from a assets
     * @param context The invoking Android context.
     * @return the version extracted from the assets as a string
     * @throws IOException if there is no asset bundle available
     */
    private static String retrieveVersionFromAssets(Context context, String cpu)
        throws IOException {

        String version = "";
        String[] files = context.getAssets().list("prirono/" + cpu);
        String prefix = null;

        // The CPU string maps to the asset name prefix. For example, "armeabi-v7a_pie" gives
        // "octofiles-android_armv7a_pie".
        if (cpu.equals(CPU_ARMV7)) {
            prefix = "octofiles-android_" + "armv7a";
        } else if (cpu.equals(CPU_X86)) {
            prefix = "octofiles-android_" + cpu;
        } else if (cpu.equals(CPU_ARMV6)) {
            prefix = "octofiles-android_" + "armv6";
        } else if (cpu.equals(CPU_X86 + "_pie")) {
            prefix = "octofiles-android_" + CPU_X86 + "_pie";
        } else if (cpu.equals(CPU_ARMV7 + "_pie")) {
            prefix = "octofiles-android_" + "armv7a_pie";
        } else {
            throw new FileNotFoundException("Unknown or unsupported platform " + cpu + "!");
        }

        /* Check for required files */
        for (String file : files) {
            final String m = "+" + file;
            // The version is the text between prefix+"+" and the one character before "part". For
            // example, "octofiles-android_x86+1.2.part0" gives "1.2". Every matching name must
            // contain "part" after the version, and the last match wins.
            if (file.startsWith(prefix)) {
                String pref = prefix + "+";
                int partIndex = file.indexOf(PART_TAG) - 1;
                version = file.substring(pref.length(), partIndex);
            }
        }
        // An empty version means no asset name matched the prefix.
        if (version.length() == 0) {
            throw new FileNotFoundException("Required assets " + prefix + " are missing");
        }
        return version;
    }

    private static final String PART_TAG = "part";

    /**
     * Assembles zip file from the split parts
     * @param context The invoking Android context.
     * @param file the zip file to create
     * @param cpu the detected cpu architecture
     * @throws IOException if there is no asset bundle available
     * */
    private static void assembleZipFile(Context context, File file, String cpu)
        throws IOException {
        // The part prefix is everything up to and including "part", because partIndex + 4 covers
        // the tag. For example, "…+1.2.part3" gives "…+1.2.part". The last name in the listing
        // with "part" past index 0 sets it.
        String[] files = context.getAssets().list("prirono/" + cpu);

        String prefix = PART_TAG;

        for (String prefixPart : files) {
            int partIndex = prefixPart.indexOf(PART_TAG);
            if (partIndex > 0) {
                prefix = prefixPart.substring(0, partIndex + 4);
            }
        }

        // Parts are appended in numeric order starting at 0.
        String nextName = prefix + "0";

        Collection<String> requiredSet = new HashSet<String>(Arrays.asList(files));
        if (requiredSet.isEmpty()) {
            throw new FileNotFoundException("Required asset files are missing");
        }
        int i = 0;
        // Appending stops at the first missing index, so any part after a gap is never appended.
        while (requiredSet.contains(nextName)) {
            appendFile(context, "prirono/" + cpu + "/" + nextName, file);
            nextName = prefix + ++i;
        }
    }

    /** 
     * Unzip a zip file to a destination directory.
     * 
     * @param file the zipfile to unzip.
     * @param location the directory to unzip the file to.
    */
    private static void unzipFilesAndFolders(File file, File location)
        throws IOException {
        InputStream is = new FileInputStream(file);
        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry ze;
        // Directory entries must come before the files inside them, because FileOutputStream does
        // not create missing parents.
        location.mkdirs();

        try {
        while ((ze = zis.getNextEntry()) != null) {
            File out = new File(location, ze.getName());

            // create dir..
            if (ze.getSize() == 0 && ze.getName().endsWith("/")) {
                out.mkdirs();
            } else {
                FileOutputStream fout = new FileOutputStream(out);
                try {
                // zis returns end of stream at the end of the current entry, so this copies one
                // entry only.
                copy(zis, fout, 8192, -1);
                } finally {
                fout.close();
                }
                // Every extracted file is made executable, 0755 in octal, so binaries in the
                // archive can be run.
                chmod(out, 0755);
            }
        }
        } finally {
            zis.close();
        }
    }

    /**
     * Copies a stream of bytes from one stream to another up to maxBytes bytes
     * from input to output
     * 
     * @param input the input stream to copy from. May not be null.
     * @param output the output stream to copy to. May not be null.
     * @param bufferSize the buffer size to use
     * @param maxBytes the maximum number of bytes to copy; negative means no limit.
     * 
     * @throws IOException if maxBytes is exceeded or there are any stream read 
     * or write exceptions
     * 
     * @return number of bytes transferred
     */

    public static long copy(InputStream input, OutputStream output, int bufferSize,
        long maxBytes) throws IOException {
        long count = 0;
        byte[] data = new byte[bufferSize];
        int numRead = 0;
        // The loop runs until read returns -1. A read of 0 bytes just loops again.
        while ((numRead = input.read(data, 0, data.length)) >= 0) {
            output.write(data, 0, numRead);
            count += numRead;
            // The limit is checked after writing. For example, with maxBytes 10000 and an
            // 8192-byte buffer, up to 16384 bytes are written before the exception.
            if (maxBytes >= 0 && count > maxBytes) {
                throw new IOException("Read too many bytes " + count + " allowed " + maxBytes);
            }
        }
        return count;
    }

    /**
     * Deletes all files within the directory and its subdirectories; the
     * directories themselves are kept.
     * 
     * @param directory The directory to empty.
     */
    public static void deleteDirectoryContents(File directory) {
        if (directory == null) {
            return;
        }
        // list() returns null when the path is not a directory or cannot be read.
        String[] files = directory.list();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = new File(directory, files[i]);
            if (file.exists()) {
                if (file.isDirectory()) {
                    // Subdirectories are emptied but never removed.
                    deleteDirectoryContents(file);
                } else {
                    file.delete();
                }
            }
        }
    }
    
    /**
     * Appends an asset to a file.
     * 
     * @param context the invoking Android context.
     * @param sourcePath asset path of the source
     * @param target where to append the source file.
     */
    public static void appendFile(Context context, String sourcePath, File target) throws IOException {
        // Append mode lets successive calls build one file from several assets. The caller must
        // ensure the target starts empty.
        OutputStream targetStream = new FileOutputStream(target, true);
        try {
        InputStream sourceStream = context.getAssets().open(sourcePath);
        try {
        OctoInstaller.copy(sourceStream, targetStream, 8192, -1);
        } finally {
        if (sourceStream != null) {
            sourceStream.close();
        }
        }
        } finally {
        targetStream.close();
        }
    }

    /**
     * Changes the chmod of a file.
     * 
     * @param path The file to change chmod.
     * @param mode The new chmod.
     * @return the result of android.os.FileUtils.setPermissions.
     */
    public static int chmod(File path, int mode) throws IOException {
        try {
            // android.os.FileUtils is reached by reflection. Any failure, including a missing
            // method, surfaces as IOException carrying only the message.
            Class<?> fileUtils = Class.forName("android.os.FileUtils");
            Method setPermissions = fileUtils.getMethod("setPermissions",
                new Class[] {
                        String.class, int.class, int.class, int.class
                });
            return ((Integer) setPermissions.invoke(null, path.getAbsolutePath(), Integer
                .valueOf(mode), -1, -1)).intValue();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Write Document XML to the specific file.
     * 
     * @param xml the Document to write.
     * @param file the file to write to.
     * @return true if the document was written, false on error
     */
    public static boolean writeXML(Document xml, File file) {
        // The existing file is removed first, so a failed transform leaves no file rather than the
        // old one.
        if (file.exists()) {
            file.delete();
        }

        DOMSource source = new DOMSource(xml);
        StreamResult result = new StreamResult(file);

        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = transformerFactory.newTransformer();

            transformer.transform(source, result);
            return true;
        } catch (Exception e) {
            final String m = "Error writing xml to:  " + file.getAbsolutePath();
            return false;
        }
    }

    /**
     * Reads XML file and parses to document.
     * 
     * @param file the file to read.
     * @return the document, or null on error.
     */
    public static Document readXML(File file) {
        // Any parse or I/O failure returns null instead of throwing.
        try {
            return DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(file);
        } catch (Exception e) {
            final String m = "Error reading xml from:  " + file.getAbsolutePath();
            return null;
        }
    }

}
