/*
 * Image view that pans and pinch-zooms its picture by editing an image Matrix. onMeasure fits the
 * drawable to the view, centers it, and records the fitted size and offset. The touch listener
 * feeds a ScaleGestureDetector and a GestureDetector, then handles dragging and taps itself and
 * reapplies the matrix. Zoom is kept in saveScale between minScale and maxScale, and a double tap
 * restores the fitted matrix. After each scale or drag step, fixTrans pulls the translation back
 * into range.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.q;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class TouchImageView extends q {
    PointF currentPoint;
    DoubleTapListener doubleTapListener;
    /**
     * The picture's drawn size at the fitted scale, set in onMeasure; multiplied by saveScale they
     * give the current drawn size.
     */
    protected float origHeight;
    protected float origWidth;
    int oldMeasuredWidth;
    int oldMeasuredHeight;
    Matrix matrix;
    int viewHeight;
    int viewWidth;
    /**
     * Zoom relative to the fitted size, 1 when fitted; a double tap sets it to -1 as a marker that
     * onScale checks.
     */
    float saveScale;
    /**
     * 0 is idle, 1 is dragging after a down event, 2 is pinching once a scale gesture begins; move
     * events pan only in mode 1.
     */
    int mode;
    PointF lastPoint;
    PointF startPoint;
    float minScale;
    float maxScale;
    /**
     * Reused buffer for Matrix.getValues in fixTrans.
     */
    float[] matrixValues;
    ScaleGestureDetector scaleDetector;
    Context context;
    GestureDetector gestureDetector;

    /**
     * Fitted scale and centering offsets from onMeasure, reused by the double-tap reset.
     */
    private float fitX;
    private float fitY;
    private float fitScale;

    public TouchImageView(Context context) {
        super(context);
        fitX=0;
        fitY=0;
        fitScale=0;
        mode=0;
        lastPoint=new PointF();
        startPoint=new PointF();
        // Zoom is clamped to between 1 and 3 times the fitted size unless setMaxZoom changes the
        // upper limit.
        minScale= 1;
        maxScale= 3;
        saveScale= 1;
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitX=0;
        fitY=0;
        fitScale=0;
        mode=0;
        lastPoint=new PointF();
        startPoint=new PointF();
        minScale= 1;
        maxScale= 3;
        saveScale= 1;
        init(context);
    }

    private void init(Context context) {
        // Clickable, so the performClick issued on a short tap has a click to deliver.
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        doubleTapListener=new DoubleTapListener();
        gestureDetector=new GestureDetector(context, doubleTapListener, null, true);
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // The MATRIX scale type is what lets setImageMatrix control how the picture is drawn.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both detectors see every event first, so a pinch sets mode 2 and a double tap
                // swaps the matrix before the switch below runs.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                currentPoint = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        lastPoint.set(currentPoint);
                        startPoint.set(lastPoint);
                        mode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = 0;
                        int xDiff = (int) Math.abs(currentPoint.x - startPoint.x);
                        int yDiff = (int) Math.abs(currentPoint.y - startPoint.y);
                        // A lift within 3 pixels of the down point on both axes counts as a tap
                        // and calls performClick.
                        if (xDiff < 3 && yDiff < 3)
                             performClick();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // When this case matches, mode drops to 0, so later moves don't pan until
                        // a new down event.
                        mode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == 1) {
                            float deltaX = currentPoint.x - lastPoint.x;
                            float deltaY = currentPoint.y - lastPoint.y;
                            // On an axis where the zoomed picture fits inside the view, the drag
                            // delta becomes 0, so panning happens only along axes larger than the
                            // view.
                            float fixTransX = getFixDragTrans(deltaX, viewWidth, origWidth * saveScale);
                            float fixTransY = getFixDragTrans(deltaY, viewHeight, origHeight * saveScale);
                            matrix.postTranslate(fixTransX, fixTransY);
                            fixTrans();
                            // The next delta is measured from here, not from the start point.
                            lastPoint.set(currentPoint.x, currentPoint.y);
                        }
                        break;
                }
                // Applied after the switch so every change from this event takes effect, including
                // the double-tap matrix.
                setImageMatrix(matrix);
                invalidate();
                return true;
            }
        });
    }

    public void setMaxZoom(float x)
    {
        // Takes effect at the next onScale; a current zoom above the new limit stays until then.
        maxScale = x;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // Mode 2 keeps ACTION_MOVE from panning while the pinch lasts.
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = 1;
            float scaleFactor = detector.getScaleFactor();

            // after a double tap the scale restarts at 1 without applying this gesture's factor
            if (saveScale == -1){
                saveScale = 1;
            }else
                mScaleFactor = scaleFactor;
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            // Clamp example: saveScale 2.5 times a factor of 1.5 gives 3.75, so saveScale becomes
            // 3 and the applied factor becomes 3 / 2.5 = 1.2, landing exactly on the limit.
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // While the picture is no larger than the view on either axis, zoom pivots on the view
            // center (integer halves); otherwise it pivots on the fingers' focus point.
            if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight)
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            else
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

            fixTrans();
            return true;
        }
    }

    /**
     * Returns the shift that brings trans into the allowed range. Content 1500 in a 1000 view
     * allows -500 to 0, so trans -600 gives 100. Content 800 allows 0 to 200, so trans 250 gives
     * -50. A value already in range gives 0.
     */
    float computeDeltaForBounds(float trans, float viewSize, float contentSize){
        float maxTrans,minTrans,delta = 0;
        if (contentSize <= viewSize){
            maxTrans = viewSize-contentSize;
            minTrans = 0;
        }else {
            maxTrans = 0;
            minTrans = viewSize-contentSize;
        }
        if (trans<minTrans) {
            delta = -trans + minTrans;
        }else if(trans>maxTrans)
            delta = -trans + maxTrans;

        return delta;
    }

    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDoubleTap(MotionEvent event){
            // -1 makes the next onScale restart from 1 instead of multiplying the old zoom; it
            // also makes onMeasure skip refitting until that happens.
            saveScale = -1;
            // The new Matrix is set on the view before the scale and offset are added; the touch
            // listener's later setImageMatrix call applies the result.
            matrix = new Matrix();
            matrixValues = new float[9];
            setImageMatrix(matrix);
            setScaleType(ScaleType.MATRIX);
            matrix.postScale(fitScale, fitScale);
            matrix.postTranslate(fitX, fitY);
            return true;
        }
    }

    void fixTrans(){
        matrix.getValues(matrixValues);
        // Only the translation entries are read; the content size comes from saveScale rather than
        // from the matrix's scale.
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float deltaX = computeDeltaForBounds(transX,viewWidth, origWidth*saveScale);
        float deltaY =  computeDeltaForBounds(transY,viewHeight, origHeight*saveScale);
        if (deltaX != 0 || deltaY != 0) {
            matrix.postTranslate(deltaX, deltaY);
        }
    }

    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize){
            return 0;
        }else
            return delta;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes become the view size used for fitting and clamping.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (oldMeasuredHeight == viewWidth && oldMeasuredHeight == viewHeight || viewWidth == 0 || viewHeight == 0)
            return;

        oldMeasuredHeight = viewHeight;
        oldMeasuredWidth = viewWidth;

        // Refitting only happens at saveScale 1, so a zoomed picture keeps its matrix across
        // remeasures, while fixTrans still clamps it.
        if (saveScale == 1) {
            Drawable d = getDrawable();
            // With no drawable or a zero intrinsic size, the method returns without fitting and
            // without fixTrans.
            if(d==null)
                return;
            if(d.getIntrinsicWidth()==0 || d.getIntrinsicHeight()==0)
                return;
            int bmWidth = d.getIntrinsicWidth();
            int bmHeight = d.getIntrinsicHeight();
            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);
            float scaleX = (float) viewWidth / bmWidth;
            float scaleY = (float) viewHeight / bmHeight;
            // Fit example: a 1080x1920 view and a 540x540 bitmap give scaleX 2 and scaleY about
            // 3.56, so scale 2 draws the picture at 1080x1080.
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);
            fitScale = scale;
            // Center the image
            float redundantYSpace = viewHeight - (scale * bmHeight);
            float redundantXSpace = viewWidth - (scale * bmWidth);
            // Continuing the example, the 840 spare pixels vertically split into 420 above and 420
            // below, and the horizontal margin is 0.
            redundantYSpace /= 2;
            redundantXSpace /= 2;

            fitX = redundantXSpace;
            fitY = redundantYSpace;
            matrix.postTranslate(redundantXSpace, redundantYSpace);
            // Subtracting both margins gives the drawn size at fit scale, 1080 by 1080 in the
            // example.
            origWidth = viewWidth - 2 * redundantXSpace;
            origHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(matrix);
        }
        // Clamps the translation after a resize even when no refit happened.
        fixTrans();
    }
}
