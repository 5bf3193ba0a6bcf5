package com.obroren.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This is an utility class for zipping a directory
 */
public final class ZipUtil {

    private static Logger logger = WTLoggerFactory.getLogger(ZipUtil.class);

    /**
     * Compresses the given directory and all its sub-directories into a zip file. The given directory and all its sub-directories are added to the ZIP file as its root directory.
     * Errors are logged and their message is returned.
     *
     * @param directory the whole directory to zip
     * @param zipFile the zipped file containing all the directories and files that came from the specified directory
     * @return null upon success otherwise error message string
     */
    public static String zipDirectory(File directory, File zipFile) {
        // The output file is created before the directory checks run, so a missing or
        // non-directory source still leaves an empty file at zipFile.
        ZipOutputStream zipStream = null;
        try {
            // create the file for the zip file to be produced at on the target
            // location
            FileOutputStream fileStream = new FileOutputStream(zipFile);
            // create the stream for zipping the contents
            zipStream = new ZipOutputStream(fileStream);
            if (directory == null || !directory.exists()) {
                // A null directory is reported here as "Directory null does not exist"; zipFile
                // itself must be non-null or getName throws outside this catch.
                throw new FileNotFoundException("Directory " + directory + " does not exist, can't zip to " + zipFile.getName());
            }
            if (!directory.isDirectory()) {
                throw new IOException(directory.getAbsolutePath() + " is not a directory");
            }
            // zip up the directory
            zipDirectory(directory, zipStream);
            // close the stream
            zipStream.close();
            // no errors happened ...
            return null;
        } catch (IOException e) {
            // Only IOException is caught; any other exception propagates to the caller instead of
            // becoming a returned message.
            logger.error("IOException caught in zipUtil class: {0}", e);
            return e.getMessage();
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException e) {
                    // already closed or closing failed; nothing more to do
                }
            }
        }
    }

    /**
     * Zips up a directory to a zip output stream
     *
     * @param directory the directory to zip
     * @param zipStream the ZIP file stream
     */
    public static void zipDirectory(File directory, ZipOutputStream zipStream) throws IOException, FileNotFoundException {
        // The directory's own name becomes the first path segment, so entries read "dir/sub/file"
        // and unzip into a single root folder.
        recursiveDirectoryZip(directory, zipStream, directory.getName());
    }

    /*
     * Compresses the content of the given directory recursively including all its sub-directories.
     */

    private static void recursiveDirectoryZip(File directory, ZipOutputStream zipStream, String path) throws IOException {
        String temp = null;
        // Entry points other than zipDirectory(File, File) get no error for a bad directory; it is
        // silently skipped and nothing is written.
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, which is reported as an IOException.
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Cannot list the contents of " + directory.getAbsolutePath());
        }
        for (File f : files) {
            temp = null;
            if (f.isDirectory()) {
                // Directories get no entry of their own, so an empty sub-directory does not appear
                // in the archive.
                temp = path + "/" + f.getName();
                recursiveDirectoryZip(f, zipStream, path + "/" + f.getName());
            } else {
                // Entry names use forward slashes, as the zip format expects, on every platform.
                temp = path + "/" + f.getName();
                ZipEntry entry = new ZipEntry(temp);
                zipStream.putNextEntry(entry);
                FileInputStream inputStream = new FileInputStream(f);
                // The input stream is closed even if copyStream throws.
                try {
                    copyStream(inputStream, zipStream);
                } finally {
                    inputStream.close();
                }
            }
        }
    }

    // Utility method

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        int count;
        // Copies in 2048-byte chunks; a 5000-byte file takes three reads (2048, 2048, 904) before
        // read returns -1.
        byte[] buffer = new byte[2048];
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

}
