/*
 * Builds a movable, resizable, rotatable sticker frame around a main view supplied by a subclass.
 * The frame stacks, in this order, the main view, a white border, a transparent EditText overlay
 * and three corner icons: delete at top-start, edit at top-end and scale at bottom-end. One touch
 * listener serves the frame, the overlay and the scale icon, and chooses its branch by each view's
 * tag. Dragging the frame or overlay moves the sticker, and dragging the scale icon resizes and
 * rotates it around its centre. The delete and edit icons cast the context to CollageActivity and
 * update that activity's list, counter and edit panel, so the view must be created with that
 * activity as its context.
 */
package com.example.ninesol1.galleryapp.Model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.ninesol1.galleryapp.Activity.CollageActivity;
import com.example.ninesol1.galleryapp.R;

public abstract class DraggableView extends FrameLayout {
    private static final String TAG = "com.knef.stickerView";

    /**
     * Side of each corner icon. Half of it becomes the inset of the content, so each icon's centre
     * lands on a content corner.
     */
    private static final int BUTTON_SIZE_DP = 30;
    /**
     * Starting side length of the frame. Half of it is the floor that shrinking checks against.
     */
    private static final int SELF_SIZE_DP = 100;

    /**
     * Called from init while the base constructor runs, so an implementation runs before its own
     * class's constructor body.
     */
    protected abstract View getMainView();

    private BorderView borderLines;
    public ImageView editIcon;
    private ImageView scaleIcon;
    public ImageView deleteIcon;
    private EditText textView;
    private boolean isEditTapped = false;

    public DraggableView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Scales by densityDpi / 160 and truncates. For example, 30 dp at 480 dpi gives 30 * 3 = 90
     * px.
     */
    private static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Draws a 6 px white outline around the content area.
     */
    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
            Log.v(TAG, "params.leftMargin: " + params.leftMargin);
            Rect temp = new Rect();
            // getLeft and getRight are in parent coordinates. Removing the margins turns them into
            // this view's own size. For example, with a 45 px margin in a 300 px wide frame, left
            // = 45 - 45 = 0 and right = 255 - 45 = 210, which is the border view's width.
            temp.left = this.getLeft() - params.leftMargin;
            temp.top = this.getTop() - params.topMargin;
            temp.right = this.getRight() - params.rightMargin;
            temp.bottom = this.getBottom() - params.bottomMargin;
            Paint paint = new Paint();
            paint.setStrokeWidth(6);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(temp, paint);
        }
    }

    /**
     * Creates and lays out every child and wires their listeners. It runs from each constructor
     * after the context field is set.
     */
    private void init(Context context) {
        borderLines = new BorderView(context);

        scaleIcon = new ImageView(context);
        deleteIcon = new ImageView(context);
        editIcon = new ImageView(context);
        textView = new EditText(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(getResources().getDimension(R.dimen._125sdp)),
                Math.round(getResources().getDimension(R.dimen._125sdp))));
        textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        textView.setBackgroundResource(android.R.color.transparent);
        // The overlay starts without a cursor or focus. Focus and the keyboard come only from the
        // ACTION_UP branch of the touch listener.
        textView.setCursorVisible(false);
        textView.setHint("Enter text here");
        textView.setHintTextColor(getResources().getColor(R.color.colorControlHighlight));
        textView.setTextColor(getResources().getColor(R.color.colorControlHighlight));
        textView.setGravity(Gravity.CENTER);
        textView.clearFocus();
        scaleIcon.setImageResource(R.drawable.selector_scale);
        scaleIcon.setContentDescription("Icon made by Jordan Sample");
        deleteIcon.setImageResource(R.drawable.selector_delete);
        deleteIcon.setContentDescription("Icon made by Jordan Sample");

        editIcon.setImageResource(R.drawable.selector_edit);
        editIcon.setContentDescription("Icon made by Jordan Sample");

        // The touch listener compares these tags to pick its branch. The delete and edit icons get
        // no tag and use click listeners instead.
        this.setTag("DraggableViewGroup");
        textView.setTag("DraggableEditText");
        borderLines.setTag("borderLines");
        scaleIcon.setTag("scaleIcon");

        // With 30 dp at 2x density, the icon is 60 px and the inset is 30 px, so the 60 px icons
        // centre on the corners of the inset content.
        int marginInPixels = convertDpToPixel(BUTTON_SIZE_DP, this.getContext()) / 2;
        int selfSize = convertDpToPixel(SELF_SIZE_DP, this.getContext());

        FrameLayout.LayoutParams selfParams = new FrameLayout.LayoutParams(
                selfSize, selfSize);
        selfParams.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setMargins(marginInPixels, marginInPixels, marginInPixels, marginInPixels);

        // The overlay is a square of the _125sdp dimension, centred, with _10sdp margins. The
        // scale handler changes its size together with the frame's.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(getResources().getDimension(R.dimen._125sdp)),
                Math.round(getResources().getDimension(R.dimen._125sdp)));
        layoutParams.setMargins(Math.round(getResources().getDimension(R.dimen._10sdp)), Math.round(getResources().getDimension(R.dimen._10sdp)),
                Math.round(getResources().getDimension(R.dimen._10sdp)), Math.round(getResources().getDimension(R.dimen._10sdp)));

        layoutParams.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams paramsMain = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsMain.setMargins(marginInPixels, marginInPixels, marginInPixels, marginInPixels);

        FrameLayout.LayoutParams paramsScale = new FrameLayout.LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext())
        );
        paramsScale.gravity = Gravity.BOTTOM | Gravity.END;


        FrameLayout.LayoutParams paramsDelete = new FrameLayout.LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext())
        );
        paramsDelete.gravity = Gravity.TOP | Gravity.START;

        FrameLayout.LayoutParams paramsEdit = new FrameLayout.LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext())
        );
        paramsEdit.gravity = Gravity.TOP | Gravity.END;

        FrameLayout.LayoutParams paramsEditText = new FrameLayout.LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, this.getContext())
        );
        paramsEditText.gravity = Gravity.TOP | Gravity.END;


        // The scale handler later changes width and height in place on whatever layout params this
        // view holds.
        this.setLayoutParams(selfParams);
        // Order of adding sets drawing order: the main view at the bottom, then border and
        // overlay, with the icons on top so they stay touchable.
        this.addView(getMainView(), paramsMain);
        this.addView(borderLines, contentParams);
        this.addView(textView, layoutParams);
        this.addView(scaleIcon, paramsScale);
        this.addView(deleteIcon, paramsDelete);
        this.addView(editIcon, paramsEdit);

        // The same listener instance serves three views, so its drag origin fields are shared
        // between frame and overlay drags.
        this.setOnTouchListener(mTouchListener);
        scaleIcon.setOnTouchListener(mTouchListener);
        textView.setOnTouchListener(mTouchListener);

        // Removes this sticker from its parent and from the activity's list. The activity's
        // current-sticker reference is cleared once the list is empty, and the counter is
        // decremented but not below zero. It then hides the edit panel, resets the edit icon of
        // every remaining sticker and hides the keyboard.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Kept in a local because getParent no longer returns it once the view is removed.
                ViewGroup localViewGroup = (ViewGroup) getParent();
                localViewGroup.removeView(DraggableView.this);
                int index = ((CollageActivity) context).draggableTextViewArray.indexOf(DraggableView.this);
                ((CollageActivity) context).draggableTextViewArray.remove(index);
                if (((CollageActivity) context).draggableTextViewArray.size() == 0)
                    ((CollageActivity) context).draggableTextView = null;
                if (((CollageActivity) context).textViewCount != 0)
                    ((CollageActivity) context).textViewCount--;
                ((CollageActivity) context).hideEditTextPanel();

                // Resets each remaining sticker's edit icon to the unpressed drawable, clearing
                // any hover state that setPressedEditButton left.
                for (int i = 0; i < ((CollageActivity) context).draggableTextViewArray.size(); i++) {
                    ((CollageActivity) context).draggableTextViewArray.get(i).editIcon.setImageResource(R.drawable.selector_edit);
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The view is already removed, so the window token is its former parent's.
                imm.hideSoftInputFromWindow(localViewGroup.getWindowToken(), 0);

            }
        });

        // Opens the activity's text-edit panel for this sticker and hides the keyboard so it
        // doesn't cover the panel.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CollageActivity) context).showTextEditPanel(DraggableView.this);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
        });
    }

    /**
     * Changes the icon of the sticker passed in, which need not be this one.
     */
    public void setPressedEditButton(DraggableView draggableView) {
        draggableView.editIcon.setImageResource(R.drawable.ic_edit_hover);
    }

    public void setUnPressedEditButton() {
        editIcon.setImageResource(R.drawable.selector_edit);
    }

    /**
     * True only when the main view's Y rotation is exactly -180.
     */
    public boolean isFlip() {
        return (getMainView().getRotationY() == -180f);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Assigned in every constructor before init, so the click and touch handlers can cast it to
     * the activity.
     */
    private Context context;


    /**
     * Instance initializers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    private final OnTouchListener mTouchListener = new View.OnTouchListener() {

        // -1 marks an unset origin. Each ACTION_DOWN records a fresh origin before any move uses
        // it.
        private float scale_orgX = -1;
        private float scale_orgY = -1;
        private float move_orgX = -1;
        private float move_orgY = -1;

        // Euclidean distance between two points.
        private double getLength(double x1, double y1, double x2, double y2) {
            return Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x2 - x1, 2));
        }

        private float[] getRelativePos(float absX, float absY) {
            Log.v("alex", "getRelativePos getX:" + ((View) getParent()).getX());
            Log.v("alex", "getRelativePos getY:" + ((View) getParent()).getY());
            float[] relativePos = new float[]{absX - ((View) getParent()).getX(), absY - ((View) getParent()).getY()};
            Log.v(TAG, "getRelativePos absY:" + absY);
            Log.v(TAG, "getRelativePos relativeY:" + relativePos[1]);
            return relativePos;
        }

        // Sticker centre in raw screen coordinates. It is captured on the scale icon's ACTION_DOWN
        // and reused for every move of that gesture.
        private double centerX;
        private double centerY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v.getTag().equals("DraggableViewGroup")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.v(TAG, "sticker view action down");
                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.v(TAG, "sticker view action up");
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v(TAG, "sticker view action move");
                        // Moves by the distance since the previous event, then resets the origin.
                        // For example, a finger going from 100 to 130 moves the sticker 30 px, and
                        // the next move is measured from 130.
                        float offsetX = event.getRawX() - move_orgX;
                        float offsetY = event.getRawY() - move_orgY;

                        setX(getX() + offsetX);
                        setY(getY() + offsetY);

                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();

                        break;
                    }
                }
            } else if (v.getTag().equals("scaleIcon")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.v(TAG, "scaleIcon action down");

                        // Raw touch coordinates are screen-based, so the centre estimate adds the
                        // status bar height to the parent's and this view's positions to reach the
                        // same frame.
                        int statusBarHeight = 0;
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }

                        scale_orgX = event.getRawX();
                        scale_orgY = event.getRawY();

                        int width = getLayoutParams().width;
                        int height = getLayoutParams().height;

                        int offsetX = (int) event.getRawX() - width;
                        int offsetY = (int) event.getRawY() - height;

                        this.centerX = getX() + ((View) getParent()).getX() + (float) getWidth() / 2;
                        this.centerY = getY() + ((View) getParent()).getY() + (double) statusBarHeight + (float) getHeight() / 2;

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.v(TAG, "scaleIcon action up");
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v(TAG, "scaleIcon action move");

                        float toView_move_x = event.getRawX();
                        float toView_move_y = event.getRawY();

                        // Compares the finger's direction of travel with the direction from the
                        // centre to the previous touch point. Only drags close to that radius
                        // count as scaling.
                        double angle_original = Math.atan2(toView_move_y - scale_orgY, toView_move_x - scale_orgX);
                        double angle_center = Math.atan2(scale_orgY - this.centerY, scale_orgX - this.centerX);
                        double angle_diff = Math.abs(angle_original - angle_center) * 180 / Math.PI;
                        // Both angles lie in -180..180, so their difference can pass 180: the
                        // angle between the two directions is then what is left of 360.
                        if (angle_diff > 180)
                            angle_diff = 360 - angle_diff;

                        Log.v(TAG, "angle_diff: " + angle_diff);

                        // Growing or shrinking depends on whether the finger moved away from or
                        // toward the centre.
                        double original_length = getLength(this.centerX, this.centerY, scale_orgX, scale_orgY);
                        double new_length = getLength(this.centerX, this.centerY, event.getRawX(), event.getRawY());

                        int minimumSize = convertDpToPixel(SELF_SIZE_DP, DraggableView.this.getContext());

                        // Grows when the finger moves outward within 25° of the radius, in either
                        // direction along it. For example, with the centre at (0,0) and a move
                        // from (100,0) to (130,0), both angles are 0 and the length goes from 100
                        // to 130. The frame and overlay then each grow by max(30, 0) = 30 px in
                        // width and height.
                        if (new_length > original_length && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
                            double offset = Math.max(Math.abs(event.getRawX() - scale_orgX), Math.abs(event.getRawY() - scale_orgY));

                            offset = Math.round(offset);

                            ViewGroup.LayoutParams params = DraggableView.this.getLayoutParams();
                            // Width and height change by the same amount, so the sticker keeps its
                            // aspect. The overlay changes with it.
                            params.width = params.width + (int) offset;
                            params = DraggableView.this.getLayoutParams();
                            params.height = params.height + (int) offset;

                            params = textView.getLayoutParams();
                            params.width = params.width + (int) offset;
                            params = textView.getLayoutParams();
                            params.height = params.height + (int) offset;

                            DraggableView.this.onScaling(true); // callback
                        } else if (new_length < original_length && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
                            // Shrinks only while both sides exceed half the starting size. The
                            // bound is checked before the step, so one large step can end below
                            // it.
                            if (DraggableView.this.getLayoutParams().width > minimumSize / 2 && DraggableView.this.getLayoutParams().height > minimumSize / 2) {
                                double offset = Math.max(Math.abs(event.getRawX() - scale_orgX), Math.abs(event.getRawY() - scale_orgY));
                                offset = Math.round(offset);

                                ViewGroup.LayoutParams params = DraggableView.this.getLayoutParams();
                                params.width = params.width - (int) offset;
                                params = DraggableView.this.getLayoutParams();
                                params.height = params.height - (int) offset;

                                params = textView.getLayoutParams();
                                params.width = params.width - (int) offset;
                                params = textView.getLayoutParams();
                                params.height = params.height - (int) offset;

                                DraggableView.this.onScaling(false); // callback

                            }

                        }

                        // Rotation follows the finger's angle around the centre on every move,
                        // whether or not the size changed. The 45° offset points the bottom-end
                        // icon's direction at zero. For example, a finger straight below the
                        // centre gives atan2 = 90° and a rotation of 45°.
                        double angle = Math.atan2(event.getRawY() - this.centerY, event.getRawX() - this.centerX) * 180 / Math.PI;
                        Log.v(TAG, "log angle: " + angle);
                        setRotation((float) angle - 45f);
                        Log.v(TAG, "getRotation(): " + getRotation());
                        DraggableView.this.onRotating(); // callback

                        // Updated on each move, so the next step's offset and angle are measured
                        // from here.
                        scale_orgX = event.getRawX();
                        scale_orgY = event.getRawY();

                        // Layout-param fields were changed in place, which alone doesn't trigger a
                        // new layout, so a layout is requested here.
                        DraggableView.this.postInvalidate();
                        DraggableView.this.requestLayout();

                        break;
                    }
                }
            } else if (v.getTag().equals("DraggableEditText")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.v(TAG, "sticker view action down");
                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();
                        break;
                    }
                    // Runs on every release of the overlay, including the end of a drag, so
                    // dragging the overlay also focuses it and shows the keyboard.
                    case MotionEvent.ACTION_UP: {
                        Log.v(TAG, "sticker view action up");
                        textView.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.showSoftInput(textView, 0);

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v(TAG, "sticker view action move");
                        float offsetX = event.getRawX() - move_orgX;
                        float offsetY = event.getRawY() - move_orgY;

                        setX(getX() + offsetX);
                        setY(getY() + offsetY);

                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();

                        break;
                    }
                }
            }
            // Consumes every event, so later MOVE and UP events reach this listener. The overlay's
            // own touch handling never runs, which is why focus and the keyboard are handled by
            // hand above.
            return true;
        }
    };

    private void onRotating() {

    }

    /**
     * Hook run after each scale step. It does nothing here, and subclasses may override it.
     */
    void onScaling(boolean scaleUp) {

    }

    /**
     * INVISIBLE hides the border and icons but keeps their space in the layout.
     */
    public void setControlItemsHidden(boolean isHidden) {
        if (isHidden) {
            borderLines.setVisibility(INVISIBLE);
            scaleIcon.setVisibility(INVISIBLE);
            deleteIcon.setVisibility(INVISIBLE);
            editIcon.setVisibility(INVISIBLE);
        } else {
            borderLines.setVisibility(VISIBLE);
            scaleIcon.setVisibility(VISIBLE);
            deleteIcon.setVisibility(VISIBLE);
            editIcon.setVisibility(VISIBLE);
        }
    }


    /**
     * Colours the overlay EditText, not the main view.
     */
    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    /**
     * The one-argument setTextSize reads the value as sp.
     */
    public void setTextSize(int sp){
        textView.setTextSize(sp);
    }

    /**
     * Uses GONE, so the hidden border and icons take no layout space, unlike
     * setControlItemsHidden.
     */
    public void setBordersAndIconsInvisible() {
        borderLines.setVisibility(GONE);
        scaleIcon.setVisibility(GONE);
        deleteIcon.setVisibility(GONE);
        editIcon.setVisibility(GONE);
    }

    public void setBordersAndIconsVisible() {
        borderLines.setVisibility(VISIBLE);
        scaleIcon.setVisibility(VISIBLE);
        deleteIcon.setVisibility(VISIBLE);
        editIcon.setVisibility(VISIBLE);
    }
}
