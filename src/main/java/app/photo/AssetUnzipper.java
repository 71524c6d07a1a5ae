/*
 * Copies a bundled zip asset into the app's files directory and extracts it there, reporting
 * through UnzipCallback. run does all its work on the calling thread, so it should be handed to a
 * Thread to keep it off the UI. onStart comes first, then onComplete on success or onError with
 * the exception message.
 */
package app.photo;

import android.content.Context;
import android.content.res.AssetManager;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUnzipper implements Runnable {

    Context context;
    String assetName;
    String password;
    UnzipCallback callback;

    public AssetUnzipper(Context context, String assetName, String password, UnzipCallback callback){
        this.context = context;
        this.assetName = assetName;
        this.password = password;
        this.callback = callback;
    }

    /**
     * Throws the IOException if copying fails; both streams are closed either way. The copy is
     * named after the asset and replaces any earlier copy.
     */
    private File writeToFile(InputStream is, String fileName) throws IOException {
        // The copy lands beside the extracted entries because both use getFilesDir, and it is left
        // in place after extraction.
        final File file = new File(context.getFilesDir()+"/"+fileName);
        try (is; OutputStream output = new FileOutputStream(file)) {
            final byte[] buffer = new byte[1024];
            int size;
            while ((size = is.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
           return file;
        }
    }

    @Override
    public void run() {
        callback.onStart();
        AssetManager assets = context.getAssets();
        try {
            InputStream is = assets.open(assetName);
            File file = writeToFile(is, assetName);

            try {
                ZipFile zipFile = new ZipFile(file);
                // The password is applied only to encrypted archives; plain zips extract without
                // it.
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password.toCharArray());
                }
                // Entries keep their archive paths beneath the files directory.
                zipFile.extractAll(context.getFilesDir() + "/");
                callback.onComplete();
            }catch (ZipException e){
                callback.onError(e.getMessage());
            }
        } catch (IOException e){
            // Failures to open or copy the asset land here. Any other exception inside the try
            // reaches the next handler, so it is reported through onError rather than ending the
            // thread.
            callback.onError(e.getMessage());
        }catch (Exception e){
            callback.onError(e.getMessage());
        }


    }
}
