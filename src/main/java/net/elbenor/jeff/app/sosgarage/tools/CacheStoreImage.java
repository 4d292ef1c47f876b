/*
 * Keeps downloaded images as files in the app's private storage, one file per URL. getCacheFile
 * fetches a URL once, through downloadBitmap, and writes the decoded image to that file. getImage
 * only reads the file back and returns null until it exists, and ClearCache removes the cached
 * files. The reading and the writing paths derive the file name from the URL the same way, which
 * is what lets a later getImage find what getCacheFile stored, so the two computations must stay
 * identical.
 */
package net.elbenor.jeff.app.sosgarage.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheStoreImage {

    /**
     * Lazily created shared instance; the class holds no other state, so the instance only groups
     * the methods.
     */
    private static CacheStoreImage INSTANCE;

    private CacheStoreImage() { }

    private static synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheStoreImage();
        }
    }

    public static CacheStoreImage getInstance() {
        if (INSTANCE == null) createInstance();
        return INSTANCE;
    }

    /**
     * Returns null when no file exists for the URL, when decoding the file fails, or when hashing
     * or reading throws; it never starts a download.
     */
    public Bitmap getImage(String p_sUrl, Context p_context) {

        Bitmap retBitmap = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

            // compute digest from URL
            messageDigest.update(p_sUrl.getBytes());
            // The name is the URL-safe Base64 of the URL's 32-byte SHA-256 digest, so a URL of any
            // length maps to a fixed-size name with no slash in it.
            String encodedPath = Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE);
            // The .gif suffix is what ClearCache matches on; the content itself is written as PNG
            // by downloadBitmap.
            encodedPath = encodedPath + ".gif";

            FileInputStream is = null;

            // Checking first avoids an exception from openFileInput for an image that was never
            // cached.
            if(!p_context.getFileStreamPath(encodedPath).exists())
                return retBitmap;

            is = p_context.openFileInput(encodedPath);

            retBitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return retBitmap;
    }

    /**
     * Downloads on the calling thread, so call it off the main thread. An existing file is never
     * refreshed; a download that wrote nothing keeps no file.
     */
    public void getCacheFile(String p_sUrl, Context p_context) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

            // compute digest from URL
            messageDigest.update(p_sUrl.getBytes());
            String encodedPath = Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE);
            encodedPath = encodedPath + ".gif";

            FileOutputStream os = null;
            if(!p_context.getFileStreamPath(encodedPath).exists())
            {
                // if a cached file doesn't exist yet, download from URL
                try {
                    // openFileOutput creates the file before any byte arrives, which is why
                    // emptiness is checked only after close.
                    os = p_context.openFileOutput(encodedPath, Context.MODE_PRIVATE);
                    downloadBitmap(p_sUrl, os);
                    os.close();
                    // A failed download or another status leaves the file empty. It is removed, so
                    // the next request downloads the image again.
                    if(p_context.getFileStreamPath(encodedPath).length() == 0)
                        p_context.deleteFile(encodedPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the URL and writes the image as PNG into p_os; the quality value of 90 has no effect
     * on lossless PNG. A 301 is followed once to its Location header; any other status writes
     * nothing and still returns true. Returns false only when something throws, for example when
     * the body does not decode and compress is called on the null bitmap. getCacheFile judges the
     * outcome by the file's length instead.
     */
    private boolean downloadBitmap(String url, FileOutputStream p_os) {
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            int nStatusCode = connection.getResponseCode();
            switch (nStatusCode) {
                case HttpURLConnection.HTTP_OK:
                {
                    InputStream inputStream = connection.getInputStream();

                    Bitmap bm = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    bm.compress(Bitmap.CompressFormat.PNG, 90, p_os);
                }
                break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                    String sRedirectedURL = connection.getHeaderField("Location");
                    connection =  (HttpURLConnection) new URL(sRedirectedURL).openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    nStatusCode = connection.getResponseCode();
                    if(nStatusCode == HttpURLConnection.HTTP_OK)
                    {
                        InputStream inputStream = connection.getInputStream();

                        Bitmap bm = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        bm.compress(Bitmap.CompressFormat.PNG, 90, p_os);
                    }
                break;
            }
        }
        catch (Exception e) {
            Log.e("Exception", e.toString());
            return false;
        }
        return true;
    }

    /**
     * Deletes only files ending in .gif from the app's file directory, so other private files
     * survive; a null context does nothing.
     */
    public void ClearCache(Context p_context) {
        if (p_context != null ) {
            String[] aFiles = p_context.fileList();
            for(String sFile : aFiles) {
                if(sFile.endsWith(".gif")) {
                    p_context.deleteFile(sFile);
                }
            }
        }
    }
}
