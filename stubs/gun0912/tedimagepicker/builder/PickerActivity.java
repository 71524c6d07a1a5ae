// Stand-in for TedImagePicker (not served here): the pick is handed to the platform picker (ACTION_GET_CONTENT).
package gun0912.tedimagepicker.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** Opens the platform picker, checks the count against min and max, delivers the pick and finishes. */
public class PickerActivity extends Activity {
    static TedImagePicker.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The pick goes to the system picker, unlike TedImagePicker, which shows its own album
            // grid.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.onMultiSelectedListener != null);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (!uris.isEmpty()) {
            deliver(uris);
        }
        finish();
    }

    private void deliver(List<Uri> uris) {
        if (builder.onMultiSelectedListener == null) {
            builder.onSelectedListener.onSelected(uris.get(0));
        } else if (uris.size() < builder.min) {
            Toast.makeText(this, builder.minMessage, Toast.LENGTH_SHORT).show();
        } else if (uris.size() > builder.max) {
            Toast.makeText(this, builder.maxMessage, Toast.LENGTH_SHORT).show();
        } else {
            builder.onMultiSelectedListener.onSelected(uris);
        }
    }
}
