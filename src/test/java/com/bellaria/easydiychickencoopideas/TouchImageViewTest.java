/*
 * Tests the zoomable image view on a fixed layout by reading scale and translation from its image
 * matrix. fitted lays out a new view with a 500x1000 bitmap. pinch and drag send pointer sequences
 * through AppCase.touch around the view centre (540, 960). saveScale, the zoom over the fit, is
 * expected to stay between 1 and 3. Translation is expected to keep a picture larger than the view
 * covering it and a smaller one inside it.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A 500x1000 picture in a 1080x1920 view: the fit is 1.92x, 960x1920, 60 px free on each side. */
public class TouchImageViewTest extends AppCase {

    static TouchImageView fitted() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        // Measuring and laying out at exact sizes makes the view compute its fit for 1080x1920
        // before any touch arrives.
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Scale, x and y translation of the image matrix. */
    static float[] shown(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Scale Y is not read; the tests check scale X alone.
        return new float[] {values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    /** Two fingers around the centre: they start the pinch at span from and move to span to. */
    static void pinch(View view, float from, float to) {
        // Both fingers first touch down 20 px inside the starting span, then move out to it, so
        // the measured zoom is the ratio to / from; for example pinch(view, 300, 600) doubles the
        // zoom.
        touch(view, MotionEvent.ACTION_DOWN, 540 - from / 2 + 20, 960);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 540 - from / 2 + 20, 960, 540 + from / 2 - 20, 960);
        touch(view, MotionEvent.ACTION_MOVE, 540 - from / 2, 960, 540 + from / 2, 960);
        touch(view, MotionEvent.ACTION_MOVE, 540 - to / 2, 960, 540 + to / 2, 960);
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 540 - to / 2, 960, 540 + to / 2, 960);
        touch(view, MotionEvent.ACTION_UP, 540 - to / 2, 960);
    }

    static void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 500, 900);
        touch(view, MotionEvent.ACTION_MOVE, 500 + dx, 900 + dy);
        touch(view, MotionEvent.ACTION_UP, 500 + dx, 900 + dy);
    }

    @Test
    public void fitScalesAndCentresThePicture() {
        assertArrayEquals(new float[] {1.92f, 60, 0}, shown(fitted()), 0.01f);
    }

    @Test
    public void pinchZoomStaysBetweenOneAndThreeTimes() {
        TouchImageView view = fitted();
        pinch(view, 300, 600);
        assertEquals(2, view.saveScale, 0.01f);
        // Zooming by 2 about the focus (540, 960) from the fit gives scale 1.92 * 2 = 3.84, x =
        // 540 - (540 - 60) * 2 = -420 and y = 960 - 960 * 2 = -960.
        assertArrayEquals(new float[] {3.84f, -420, -960}, shown(view), 0.01f);
        // 300 to 900 would triple the zoom to 6, but it stops at 3; 900 to 250 shrinks it past 1,
        // where it stops, which puts back the exact fit.
        pinch(view, 300, 900);
        assertEquals(3, view.saveScale, 0.01f);
        pinch(view, 900, 250);
        assertEquals(1, view.saveScale, 0.01f);
        assertArrayEquals(new float[] {1.92f, 60, 0}, shown(view), 0.01f);
    }

    @Test
    public void dragPansOnlyWhereThePictureIsLarger() {
        TouchImageView view = fitted();
        drag(view, 100, 100);
        // At the fit the picture is 960x1920, so x has 120 px spare and stays centred while y
        // fills the height; neither axis moves.
        assertArrayEquals(new float[] {1.92f, 60, 0}, shown(view), 0.01f);
        pinch(view, 300, 600);
        drag(view, 100, 100);
        // A drag of 100, 100 from -420, -960 gives -320, -860, both inside the ranges -840..0 and
        // -1920..0 for a 1920x3840 picture.
        assertArrayEquals(new float[] {3.84f, -320, -860}, shown(view), 0.01f);
        // Another 500 to the right would reach 180, so x is clamped to 0, with the picture's left
        // edge at the view's left edge.
        drag(view, 500, 0);
        assertEquals(0, shown(view)[1], 0.01f);
    }

    @Test
    public void computeDeltaForBoundsBringsThePictureBackInRange() {
        TouchImageView view = fitted();
        // A 2160-wide picture in 1080 allows -1080..0, so -1200 needs +120 and 10 needs -10. A
        // 500-wide one allows 0..580, so -5 needs +5, 600 needs -20 and 100 needs nothing.
        assertEquals(120, view.computeDeltaForBounds(-1200, 1080, 2160), 0);
        assertEquals(-10, view.computeDeltaForBounds(10, 1080, 2160), 0);
        assertEquals(5, view.computeDeltaForBounds(-5, 1080, 500), 0);
        assertEquals(-20, view.computeDeltaForBounds(600, 1080, 500), 0);
        assertEquals(0, view.computeDeltaForBounds(100, 1080, 500), 0);
    }

    @Test
    public void doubleTapReturnsToTheFitAndATapClicks() {
        TouchImageView view = fitted();
        final int[] clicks = {0};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        pinch(view, 300, 600);
        // A single tap on the zoomed view must count as one click. The 50 ms idle keeps the second
        // tap close enough to count as a double tap, which returns the view to the fit.
        touch(view, MotionEvent.ACTION_DOWN, 500, 900);
        touch(view, MotionEvent.ACTION_UP, 500, 900);
        assertEquals(1, clicks[0]);
        idle(50);
        touch(view, MotionEvent.ACTION_DOWN, 500, 900);
        touch(view, MotionEvent.ACTION_UP, 500, 900);
        assertArrayEquals(new float[] {1.92f, 60, 0}, shown(view), 0.01f);
    }
}
