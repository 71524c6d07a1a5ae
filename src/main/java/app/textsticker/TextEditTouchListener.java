/*
 * Opens a full-screen text editing dialog when the sticker's edit button is pressed, and writes
 * the confirmed text back into the sticker's text view. onTouch starts the flow on each
 * press-down. showEditDialog builds a new dialog each time and stores it in the dialog field,
 * which the cancel and done handlers then dismiss. updateText applies the result. Done is hidden
 * while the field is empty, and input that is only whitespace is dropped, so this path never hands
 * blank text to the sticker.
 */
package app.textsticker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvilia.frameandcollage.R;

public class TextEditTouchListener implements View.OnTouchListener {
    final TextStickerView owner;
    /**
     * Set in the constructor; the dialog itself is built on the sticker's context instead.
     */
    Activity activity;
    Dialog dialog;

    TextEditTouchListener(TextStickerView stickerView, Activity activity) {
        owner = stickerView;
        this.activity = activity;
    }


    private void showEditDialog(String text) {
        dialog = new Dialog(owner.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edittext);
        // Full-size layout, a transparent background and a 0.95 dim together make the dialog a
        // dark overlay covering the screen.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.animation; //style id
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.95f);
        ImageView imageCancel = dialog.findViewById(R.id.imageCancel);
        ImageView imageDone = dialog.findViewById(R.id.imageDone);
        EditText editText = dialog.findViewById(R.id.editTextSticker);
        editText.setText(text);


        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the keyboard to be hidden before closing, so it does not stay up after
                // the dialog is gone.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.dismiss();
            }
        });

        imageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newText = editText.getText().toString().trim();
                // Input that trims to empty closes the dialog and leaves the sticker unchanged;
                // for example, three spaces keep the old text.
                if (!newText.isEmpty()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    updateText(newText);
                }
                dialog.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    imageDone.setVisibility(View.VISIBLE);
                } else {
                    imageDone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Done starts hidden. The watcher is already attached, so setting the text on the next
        // line calls onTextChanged, which shows Done again when the sticker has text.
        imageDone.setVisibility(View.GONE);
        editText.setText(owner.textView.getText());
        editText.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }


    public void updateText(String text){


        owner.textView.setText(text);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            String currentText = owner.textView.getText().toString();
            // A sticker with empty text gets no dialog, but the touch is still consumed.
            if (currentText.length() > 0) {
                showEditDialog(currentText);
            }
        }
        // Returning true consumes every event, so the view's own touch handling, including any
        // click listener, never runs.
        return true;
    }
}
