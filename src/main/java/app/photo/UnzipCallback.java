/*
 * Receives the progress of an asset unzip: start, error message, and completion.
 */
package app.photo;

public interface UnzipCallback {

    void onStart();
    void onError(String msg);

    void onComplete();

}
