/*
 * Builds a movable text sticker: a layout inflated from a resource holding an auto-resizing text
 * view plus close, edit, zoom, rotate and outline images. It is sized 500 by 450 and centered in
 * whichever editor screen is active. The constructor wires each control to its listener and
 * chooses the activity for the edit dialog by testing the frame, multiple photo and scrapbook
 * flags in that order. Several style setters store a value and then call refreshText or
 * applyShader to push the gradient or shader into the text view and recompute its size. Tilt, font
 * choice and selected color are only stored, for callers to read back.
 */
package app.textsticker;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvilia.frameandcollage.Activity.FrameActivity;
import com.ralvilia.frameandcollage.Activity.MultiplePhotoActivity;
import com.ralvilia.frameandcollage.Activity.ScrapBookActivity;
import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.TextSticker.TextCreation.AutoResizeTextView;

public class TextStickerView extends RelativeLayout {
    public BitmapShader shader;
    public ImageView closeButton;
    public ImageView editButton;
    /**
     * Set to this sticker in the constructor; used as the view to remove, redraw or long-click.
     */
    RelativeLayout rootView;
    int baseHeight;
    int baseWidth;
    Context context;
    int anchorX;
    int anchorY;
    /**
     * Center of the sticker in raw screen coordinates, captured at the start of a rotate drag so
     * it matches getRawX and getRawY.
     */
    float centerX;
    float centerY;
    public int gradientBottom;
    public int gradientCenter;
    public int gradientTop;
    public LayoutInflater inflater;
    int innerShadowColor;
    //instance of custom widget
    public AutoResizeTextView textView;
    int textColor;
    int strokeColor;
    int shadowBlur;
    int shadowColor;
    float strokeSize;
    int shadowOffsetX;
    int shadowOffsetY;
    public ImageView outlineRing;
    /**
     * Filled in by the close handler just before the sticker is removed from it.
     */
    RelativeLayout parentLayout;
    boolean frozen;
    int tiltX;
    int tiltY;
    int tiltZ;
    String selectedFont;
    int selectedColor;
    int selectedFontIndex;

    public ImageView rotateButton;
    public ImageView zoomButton;
    /**
     * This field and the rotation fields below hold the state shared between the down and move
     * events of a single rotate drag.
     */
    double rotationAngle;
    double rotationOffset;
    float offsetX;
    float offsetY;
    double startRotation;
    double startAngle;

    int viewOffsetX;
    int viewOffsetY;

    public TextStickerView(Context context) {
        super(context);
        gradientTop = 0;
        gradientCenter = 9;
        gradientBottom = 0;
        // The constructor applies this to the text view as its starting color.
        textColor = Color.BLACK;
        innerShadowColor = 0;
        shadowColor = 0;
        shadowOffsetX = 5;
        shadowOffsetY = 5;
        strokeColor = 0;
        shadowBlur = 0;
        strokeSize = 1f;
        frozen = false;
        tiltX = 60;
        tiltY = 60;
        tiltZ = 180;
        selectedFontIndex = 0;
        selectedColor = 0;
        selectedFont = "";
        rotationAngle = 0.0d;
        rotationOffset = 0.0d;
        startAngle = 0.0d;
        startRotation = 0.0d;
        centerX = 0.0f;
        centerY = 0.0f;
        this.context = context;
        rootView = this;


        this.viewOffsetX = 0;
        this.viewOffsetY = 0;
        this.anchorX = 0;
        this.anchorY = 0;

        //initialize layout

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly to this layout, so the findViewById calls below
        // find them on this view.
        inflater.inflate(R.layout.textart, this, true);

        int defaultWidth = 500;
        int defaultHeight = 450;

        rootView.setLayoutParams(new LayoutParams(defaultWidth, defaultHeight));

        // These stay 0 when no editor is active, which gives margins of -250 and -225.
        int layoutHalfWidth = 0;
        int layoutHalfHeight = 0;

        // center the sticker in the active editor's layout
        if (FrameActivity.frameSessionActive){
            // The editor's size is read during construction, so the editor must already be laid
            // out; an unmeasured layout reports width 0 and gives the same negative margins.
            layoutHalfWidth = FrameActivity.binding.middleLayout.getWidth()/2;
            layoutHalfHeight = FrameActivity.binding.middleLayout.getHeight()/2;
        }else if (MultiplePhotoActivity.isActive){
            layoutHalfWidth = MultiplePhotoActivity.binding.middleLy.getWidth() /2;
            layoutHalfHeight = MultiplePhotoActivity.binding.middleLy.getHeight() /2;
        }else if (ScrapBookActivity.isActive){
            layoutHalfWidth = ScrapBookActivity.middleLayout.getWidth() /2;
            layoutHalfHeight = ScrapBookActivity.middleLayout.getHeight() /2;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        // The margins put the sticker's center on the layout's center; for example, a 1080 by 1200
        // layout gives margins of 290 and 375.
        layoutParams.leftMargin = layoutHalfWidth - defaultWidth/2;
        layoutParams.topMargin = layoutHalfHeight - defaultHeight/2;

        rootView.setLayoutParams(layoutParams);

        textView = findViewById(R.id.textviewart);
        textView.setText(this.context.getResources().getString(R.string.app_name));
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setEnableSizeCache(true);
        textView.setTextSize(600.0f);
        closeButton = findViewById(R.id.close);
        zoomButton = findViewById(R.id.zoom);
        rotateButton = findViewById(R.id.rotate_sticker);
        rotateButton.setOnTouchListener(new RotateTouchListener());
        editButton = findViewById(R.id.edit);
        outlineRing = findViewById(R.id.outring);
        textView.setOnTouchListener(new StickerTouchListener(this));

        //set on touch listener
        zoomButton.setOnTouchListener(new  ZoomTouchListener(this));
        // If no editor flag is set, the edit button gets no touch listener.
        if (FrameActivity.frameSessionActive){
            editButton.setOnTouchListener(new TextEditTouchListener(this, FrameActivity.instance));
        }else if (MultiplePhotoActivity.isActive){
            editButton.setOnTouchListener(new TextEditTouchListener(this, MultiplePhotoActivity.instance));
        }else if (ScrapBookActivity.isActive){
            editButton.setOnTouchListener(new TextEditTouchListener(this, ScrapBookActivity.instance));
        }

        closeButton.setOnClickListener(new RemoveStickerListener(this));
    }

    /**
     * Passes all three gradient colors to the text view, then redraws and recomputes the text
     * size. The gradient, shadow and stroke setters call it after storing their value.
     */
    public void refreshText() {
        textView.setGradientColors(gradientTop, gradientCenter, gradientBottom);
        rootView.invalidate();
        textView.invalidate();
        textView.updateTextSize();
        invalidate();
    }

    /**
     * Same steps as refreshText, but it applies the stored bitmap shader instead of the gradient.
     */
    public void applyShader() {
        textView.setShader(shader);
        rootView.invalidate();
        textView.invalidate();
        textView.updateTextSize();
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public String getSelectedFont() {
        return selectedFont;
    }

    public int getSelectedFontIndex() {
        return selectedFontIndex;
    }

    public int getTiltX() {
        return tiltX;
    }

    public int getTiltY() {
        return tiltY;
    }

    public int getTiltZ() {
        return tiltZ;
    }

    /**
     * Color does not change the measured size, so it is applied directly with no size recompute.
     */
    public void setColorText(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(textColor);
    }

    /**
     * A new typeface changes glyph widths, so the size is recomputed. The long click then triggers
     * whatever long-click handling the sticker has.
     */
    public void setFont(Typeface typeface) {
        textView.setTypeface(typeface);
        textView.updateTextSize();
        rootView.performLongClick();
    }

    public void setFreeze(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Refreshes both before and after storing the value. textColor is zeroed once a gradient is
     * chosen, but it is not reapplied to the text view here.
     */
    public void setGradientBottom(int gradientBottom) {
        refreshText();
        textColor = 0;
        this.gradientBottom = gradientBottom;
        refreshText();
    }

    public void setGradientCenter(int gradientCenter) {
        refreshText();
        textColor = 0;
        this.gradientCenter = gradientCenter;
        refreshText();
    }

    public void setGradientTop(int gradientTop) {
        refreshText();
        textColor = 0;
        this.gradientTop = gradientTop;
        refreshText();
    }

    /**
     * Passing 0 clears the text view's inner shadow list; any other value is only stored.
     */
    public void setInnerShadowColor(int innerShadowColor) {
        if (innerShadowColor == 0) {
            textView.innerShadows.clear();
        }
        this.innerShadowColor = innerShadowColor;
    }

    public void setOnCloseListener(OnStickerCloseListener closeListener) {
    }

    public void setOnDoubleTapListener(OnStickerDoubleTapListener doubleTapListener) {
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setSelectedFont(String fontPath) {
        selectedFont = fontPath;
    }

    public void setSelectedFontIndex(int index) {
        selectedFontIndex = index;
    }

    public void setTiltX(int tilt) {
        tiltX = tilt;
    }

    public void setTiltY(int tilt) {
        tiltY = tilt;
    }

    public void setTiltZ(int tilt) {
        tiltZ = tilt;
    }

    public void setShader(BitmapShader shader) {
        this.shader = shader;
        applyShader();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        refreshText();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        refreshText();
    }

    public void setStrokeSize(float size) {
        strokeSize = size;
        refreshText();
    }

    public void setTextGravity(int gravity) {
        // Vertical centering is kept whatever horizontal gravity the caller passes.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        rootView.performLongClick();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Turns the sticker by how far the finger's angle around the sticker's center changes. On
     * press-down it records the angle from center to touch, and the difference from the current
     * rotation becomes the offset. Each move then sets the rotation to the current angle plus that
     * offset. For example, a rotation of 30 and a start angle of 100 give an offset of -70, and
     * dragging to angle 130 sets the rotation to 60.
     */
    class RotateTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Rect rect = new Rect();
                    TextStickerView.this.getGlobalVisibleRect(rect);
                    centerX = rect.exactCenterX();
                    centerY = rect.exactCenterY();
                    startRotation = TextStickerView.this.getRotation();
                    // atan2 of center minus touch gives the direction in degrees, between -180 and
                    // 180.
                    startAngle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0d / Math.PI;
                    rotationOffset = startRotation - startAngle;
                    break;
                case MotionEvent.ACTION_MOVE:
                    rotationAngle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0d / Math.PI;
                    // Crossing the -180/180 boundary changes the rotation by 360, which draws the
                    // same orientation.
                    TextStickerView.this.setRotation((float) (rotationAngle + rotationOffset));
                    invalidate();
                    requestLayout();
                    break;

                default:
                    break;
            }
            // Consumes every event, so the whole drag keeps arriving here.
            return true;
        }
    }//RotateTouchListener
}
