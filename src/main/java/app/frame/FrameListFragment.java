/*
 * Shows the frames of one category in a two-column grid, merging frames already stored under the
 * app's files directory with frames listed by a server. On each resume the list is rebuilt from
 * the frames/<category>/<frame> folders, and a default-network callback is registered. When a
 * network becomes available, that callback shows the progress bar and posts a request whose JSON
 * reply appends server frames not yet in the list. Clicking a frame hands its bitmap and data file
 * to FrameActivity through static fields. Downloading writes three files on a background thread,
 * then swaps the list entry on the UI thread.
 */
package app.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.Activity.FrameActivity;
import com.ralvilia.frameandcollage.Activity.FrameListActivity;

import app.adapter.FrameAdapter;

import app.model.FrameItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.photo.ApiConstants;
import app.photo.DownloadThread;
import app.photo.PhotoUtils;
import app.photo.ScrollGestureListener;

import app.binding.FragmentFrameBinding;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Acts as the adapter's click listener, so taps and download requests from FrameAdapter come back
 * to onFrameClicked and onFrameDownload.
 */
public class FrameListFragment extends Fragment implements FrameAdapter.FrameClickListener {

    Context context;
    FragmentFrameBinding binding;
    GridLayoutManager layoutManager;
    FrameAdapter adapter;
    /**
     * Category name taken from the fragment arguments; both the server reply and the folder scan
     * keep only entries whose name equals it, and it stays null when no arguments were set.
     */
    String category;

    /**
     * Static handoff of the clicked frame's bitmap and data file, written in onFrameClicked right
     * before FrameActivity starts; every instance of this fragment shares them.
     */
    public static Bitmap selectedBitmap;
    public static File selectedFile;

    File framesDir;
    /**
     * Backing list for the adapter, which was first built over the list created in onCreateView;
     * onResume puts a new list in this field and passes it on through setFrames, and server
     * parsing and download completion work on whichever list the field holds at that moment.
     */
    ArrayList<FrameItem> frames;
    ConnectivityManager.NetworkCallback networkCallback;
    ConnectivityManager connectivityManager;
    GestureDetector gestureDetector;

    /**
     * Stores the category in the arguments bundle; onCreateView reads it back, and without
     * arguments the grid and adapter are never created.
     */
    public static FrameListFragment newInstance(String category) {
        FrameListFragment frameListFragment = new FrameListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        frameListFragment.setArguments(bundle);
        return frameListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentFrameBinding.inflate(inflater, container, false);
        context = binding.getRoot().getContext();

        // All view set-up below depends on the arguments; with none, adapter and layoutManager
        // stay null.
        if (getArguments() != null) {
            category = getArguments().getString("category");
            layoutManager = new GridLayoutManager(context, 2);
            frames = new ArrayList<FrameItem>();
            adapter = new FrameAdapter(context, frames, this);
            binding.frameRecyclerList.setLayoutManager(layoutManager);
            binding.frameRecyclerList.setAdapter(adapter);
            gestureDetector = new GestureDetector(context, new ScrollGestureListener(binding.frameRecyclerList));

            binding.frameRecyclerList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);
                    // Returning false never intercepts, so the detector only observes the touch
                    // stream while the RecyclerView scrolls and dispatches item clicks as usual.
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }

        // Get an instance of the ConnectivityManager
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Built here but registered only in onResume. onAvailable runs on a ConnectivityManager
        // thread, so the progress bar change is posted to the UI thread while the request is sent
        // from the callback thread.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                ((FrameListActivity) context).runOnUiThread(() -> {
                    showProgress();
                });
                // Runs each time a default network becomes available, including the report that
                // follows registration when already connected, so the list is fetched again on
                // every resume; parseFrameList skips frames already listed.
                fetchFramesFromServer();
            }

            @Override
            public void onLost(Network network) {
            }

            private void showProgress() {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.bringToFront();
            }

        };
        return binding.getRoot();
    }

    private void fetchFramesFromServer() {
        // POSTs the form parameter tag=getframes to the endpoint built from ApiConstants; a reply
        // goes to parseFrameList, and any Volley error only hides the progress bar.
        final String url = ApiConstants.BASE_URL + ApiConstants.API_PATH;
        StringRequest frameListRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    parseFrameList(response);
                },
                error -> {
                    hideLoadingOnError(error);
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("tag", "getframes");
                return map;
            }
        };
        PhotoUtils.sendRequest(context, frameListRequest);
    }
    private void hideLoadingOnError(VolleyError error) {
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Expects a JSON array of categories, each with name and dir; within the matching category,
     * each frame has a name and a dir array.
     */
    private void parseFrameList(String jsonData) {
        ((FrameListActivity) context).runOnUiThread(() -> {
            hideLoading();
        });
        try {
            JSONArray categories = new JSONArray(jsonData);
            if (categories.length() > 0) {
                // No of categories
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject categoryData = categories.getJSONObject(i);
                    // category exist
                    String categoryName = categoryData.getString("name");
                    // Only the first category whose name matches is read; the break below skips
                    // any later entry with the same name.
                    if (categoryName.equals(category)) {
                        JSONArray frameList = categoryData.getJSONArray("dir");
                        if (frameList.length() > 0) {
                            for (int j = 0; j < frameList.length(); j++) {
                                JSONObject frameItemData = frameList.getJSONObject(j);
                                String frameName = frameItemData.getString("name");
                                boolean isNew = true;
                                // A frame counts as new only when no listed item has the same
                                // category and id. Example: if the folder scan listed frame a and
                                // the reply lists a and b, only b is appended.
                                for (FrameItem existingFrame : frames) {
                                    if (existingFrame.getCategory().equals(categoryName) && existingFrame.getId().equals(frameName)) {
                                        isNew = false;
                                        break;
                                    }
                                }
                                if (isNew) {
                                    // Entries 0, 1 and 2 of the frame's dir array are read as the
                                    // data, image and thumbnail URLs, in that order.
                                    JSONArray frameItemList = frameItemData.getJSONArray("dir");
                                    String frameData = frameItemList.getJSONObject(0).getString("url");
                                    String frameImage = frameItemList.getJSONObject(1).getString("url");
                                    String frameThumbnail = frameItemList.getJSONObject(2).getString("url");
                                    // Server items carry only URLs, with null bitmaps and a null
                                    // data file, until a finished download replaces them.
                                    FrameItem frameItem = new FrameItem(categoryName, frameName, frameThumbnail, frameImage, frameData, null, null, null);
                                    frames.add(frameItem);
                                    int index = frames.indexOf(frameItem);
                                    adapter.notifyItemInserted(index);
                                }
                            }
                        }
                        break;
                    }
                }
                // Hands the list to the adapter after parsing, passing false where the folder scan
                // passes true.
                adapter.setFrames(frames, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FrameListFragment", e.getLocalizedMessage()+"");
        }
    }

    private void hideLoading() {
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns; the callback is still registered below, so frames load once a network
        // appears.
        if (!PhotoUtils.isNetworkConnected(context)) {
            Toast.makeText(context, "Turn on internet to load more frames", Toast.LENGTH_SHORT).show();
        }
        // Unregistered in onPause, so each resume registers it once.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);

        // A fresh list replaces the field on each resume and is filled only from disk here; with
        // no frames folder the method returns before setFrames is called.
        frames = new ArrayList<FrameItem>();
        framesDir = new File(context.getFilesDir(), "frames");
        if (!framesDir.exists())
            return;

        // Expected layout is files/frames/<category>/<frame>/ holding data.json, image.webp and
        // thumb.webp, the same paths onFrameDownload writes to.
        File[] categories = framesDir.listFiles();
        // No of Categories
        if (categories.length > 0) {
            for (File categoryDirectory : categories) {
                // category exist
                if (categoryDirectory.exists() && categoryDirectory.getName().equals(category)) {
                    File[] frameDirectories = categoryDirectory.listFiles();
                    if (frameDirectories.length > 0) {
                        for (File frameDirectory : frameDirectories) {
                            String frameName = frameDirectory.getName();
                            File frameImageFile = new File(frameDirectory + "/image.webp");
                            File frameThumbnailFile = new File(frameDirectory + "/thumb.webp");
                            File frameJsonFile = new File(frameDirectory + "/data.json");
                            // A frame is listed only when all three files exist; otherwise its
                            // files are deleted, then the folder, which File.delete removes only
                            // if nothing else is left in it.
                            if (frameImageFile.exists() && frameThumbnailFile.exists() && frameJsonFile.exists()) {
                                // Both bitmaps of each stored frame are decoded on the calling
                                // thread during resume.
                                Bitmap frameThumbnail = BitmapFactory.decodeFile(frameThumbnailFile.getAbsolutePath());
                                Bitmap frameImage = BitmapFactory.decodeFile(frameImageFile.getAbsolutePath());
                                // Stored items have empty URLs and carry the decoded bitmaps and
                                // the data.json file instead.
                                FrameItem frameItem = new FrameItem(category, frameName, "", "", "", frameThumbnail, frameImage, frameJsonFile);
                                frames.add(frameItem);
                            } else {

                                if (frameJsonFile.exists()) frameJsonFile.delete();
                                if (frameImageFile.exists()) frameImageFile.delete();
                                if (frameThumbnailFile.exists()) frameThumbnailFile.delete();

                                frameDirectory.delete();
                            }
                        }
                    }
                    break;
                }
            }
            // Reached only when the frames folder has at least one entry, whether or not one
            // matches this category.
            adapter.setFrames(frames, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a callback that is not registered
        // throws, so the two calls must stay balanced.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    @Override
    public void onFrameClicked(FrameItem frameItem, int position) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("frameCategory", frameItem.getCategory());
        intent.putExtra("frameId", frameItem.getId());
        selectedBitmap = frameItem.getBitmap();
        selectedFile = frameItem.getDataFile();
        startActivity(intent);
        ((FrameListActivity) context).finish();
    }

    @Override
    public void onFrameDownload(FrameItem frameItem, int position) {
        if (PhotoUtils.isNetworkConnected(context)) {
            String frameCategory = frameItem.getCategory();
            String frameId = frameItem.getId();
            String frameDataUrl = frameItem.getDataUrl();
            String frameImageUrl = frameItem.getImageUrl();
            String frameThumbnailUrl = frameItem.getThumbnailUrl();
            String path = "frames/" + frameCategory;

            File frameDir = new File(context.getFilesDir() + "/" + path);
            if (frameDir.exists()) {
                String framePath = path + "/" + frameId;
                File frameDirectory = new File(context.getFilesDir(), framePath);
                // The frame id comes from the server reply; comparing canonical paths refuses an
                // id such as ../x, which resolves to frames/x outside frames/<category>, before
                // any folder is created.
                if (!isInsideDirectory(frameDir, frameDirectory))
                    return;
                if (!frameDirectory.exists())
                    frameDirectory.mkdirs();

                // Each job pairs an absolute destination path with its URL; DownloadThread
                // receives them in the order data, image, thumbnail.
                JSONArray jobs = new JSONArray();
                JSONObject dataJob = new JSONObject();
                try {
                    dataJob.put("path", context.getFilesDir() + "/" + framePath + "/data.json");
                    dataJob.put("url", frameDataUrl);

                    JSONObject imageJob = new JSONObject();
                    imageJob.put("path", context.getFilesDir() + "/" + framePath + "/image.webp");
                    imageJob.put("url", frameImageUrl);

                    JSONObject thumbJob = new JSONObject();
                    thumbJob.put("path", context.getFilesDir() + "/" + framePath + "/thumb.webp");
                    thumbJob.put("url", frameThumbnailUrl);

                    jobs.put(dataJob);
                    jobs.put(imageJob);
                    jobs.put(thumbJob);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DownloadThread downloadThread = new DownloadThread(jobs);

                // Set the listener here
                downloadThread.setListener(new DownloadThread.DownloadListener() {
                    @Override
                    public void onFinish() {

                        // The files are decoded before switching threads. The item is replaced
                        // only when all three are readable; otherwise the download fails.
                        File jsonFile = new File(context.getFilesDir(), framePath + "/data.json");
                        Bitmap imageBitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + framePath + "/image.webp");
                        Bitmap thumbBitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + framePath + "/thumb.webp");

                        if (jsonFile.exists() && imageBitmap != null && thumbBitmap != null) {
                            ((FrameListActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This clears every pending download marker, not only this
                                    // frame's, on the UI thread that binds the items.
                                    adapter.downloadingItems.clear();
                                    FrameItem downloaded = new FrameItem(frameCategory, frameId, "", "", "", thumbBitmap, imageBitmap, jsonFile);
                                    // Replaces the item with this category and id where the list
                                    // holds it now: a resume may have rebuilt the list meanwhile.
                                    for (int index = 0; index < frames.size(); index++) {
                                        FrameItem listed = frames.get(index);
                                        if (listed.getCategory().equals(frameCategory) && listed.getId().equals(frameId)) {
                                            // The loop does not stop at the first match, so every
                                            // entry with this category and id is replaced.
                                            frames.set(index, downloaded);
                                            adapter.notifyItemChanged(index);
                                            adapter.notifyItemRangeChanged(index, adapter.getItemCount());
                                        }
                                    }
                                }
                            });
                        } else {
                            // A file that is missing or does not decode ends the download as a failure.
                            onError("Frame files could not be read");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                        // Removes whatever was written for this frame, the three files and then
                        // the frame folder, while the category folder is kept.
                        if (frameDir.exists() && frameDirectory.exists()) {
                            File frameJsonFile = new File(context.getFilesDir() + "/" + framePath + "/data.json");
                            File frameImageFile = new File(context.getFilesDir() + "/" + framePath + "/image.webp");
                            File frameThumbnailFile = new File(context.getFilesDir() + "/" + framePath + "/thumb.webp");

                            if (frameJsonFile.exists()) frameJsonFile.delete();
                            if (frameImageFile.exists()) frameImageFile.delete();
                            if (frameThumbnailFile.exists()) frameThumbnailFile.delete();

                            frameDirectory.delete();
                        }
                        // Handle the download error
                        ((FrameListActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                adapter.downloadingItems.clear();
                                // Redraws the tapped position and every row after it, so the
                                // cleared download markers show.
                                adapter.notifyItemChanged(position);
                                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                            }
                        });
                    }
                });
                // Start the download thread
                downloadThread.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Appending the separator keeps a sibling such as frames/cat2 from matching the base
     * frames/cat by prefix, and the base folder itself never counts as inside; a path that cannot
     * be made canonical counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
