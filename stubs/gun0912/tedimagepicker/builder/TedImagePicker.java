// Stand-in for TedImagePicker (not served here): the pick is handed to the platform picker (ACTION_GET_CONTENT).
package gun0912.tedimagepicker.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;
import gun0912.tedimagepicker.builder.listener.OnSelectedListener;
import gun0912.tedimagepicker.builder.type.MediaType;

public class TedImagePicker {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Keeps the options; the platform picker uses none of the screen's looks (title, button, album style, camera tile). */
    public static class Builder {
        private final Context context;
        MediaType mediaType = MediaType.IMAGE;
        boolean dropDownAlbum;
        boolean showCameraTile;
        String title;
        int buttonBackground;
        boolean buttonDrawableOnly;
        String buttonText;
        String savedDirectoryName;
        int min;
        String minMessage;
        int max = Integer.MAX_VALUE;
        String maxMessage;
        List<Uri> selectedUri;
        int startEnterAnim;
        int startExitAnim;
        OnSelectedListener onSelectedListener;
        OnMultiSelectedListener onMultiSelectedListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder dropDownAlbum() {
            dropDownAlbum = true;
            return this;
        }

        public Builder showCameraTile(boolean showCameraTile) {
            this.showCameraTile = showCameraTile;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder buttonBackground(int buttonBackground) {
            this.buttonBackground = buttonBackground;
            return this;
        }

        public Builder buttonDrawableOnly(boolean buttonDrawableOnly) {
            this.buttonDrawableOnly = buttonDrawableOnly;
            return this;
        }

        public Builder buttonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder savedDirectoryName(String savedDirectoryName) {
            this.savedDirectoryName = savedDirectoryName;
            return this;
        }

        public Builder min(int count, String message) {
            min = count;
            minMessage = message;
            return this;
        }

        public Builder max(int count, String message) {
            max = count;
            maxMessage = message;
            return this;
        }

        /**
         * Kept but never used: the system picker opens with nothing preselected, unlike
         * TedImagePicker, which marks these URIs as chosen.
         */
        public Builder selectedUri(List<Uri> selectedUri) {
            this.selectedUri = selectedUri;
            return this;
        }

        public Builder startAnimation(int enterAnim, int exitAnim) {
            startEnterAnim = enterAnim;
            startExitAnim = exitAnim;
            return this;
        }

        public void start(OnSelectedListener listener) {
            onSelectedListener = listener;
            open();
        }

        public void startMultiImage(OnMultiSelectedListener listener) {
            onMultiSelectedListener = listener;
            open();
        }

        private void open() {
            PickerActivity.builder = this;
            context.startActivity(new Intent(context, PickerActivity.class));
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(startEnterAnim, startExitAnim);
            }
        }
    }
}
