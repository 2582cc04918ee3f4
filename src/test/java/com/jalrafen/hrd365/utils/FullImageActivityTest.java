package com.jalrafen.hrd365.utils;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.activity.EmpDetailActivity;
import com.jalrafen.hrd365.customui.TouchImageView;
import com.jalrafen.hrd365.model.AllEmployee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

    private static float scale(View view) {
        float[] values = new float[9];
        ((TouchImageView) view).getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the view's middle row, each {@code half} pixels from the centre. */
    private static void touch(View view, int action, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -half : half);
            coords[i].y = view.getHeight() / 2f;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void detailPictureOpensFullScreenAndPinchZooms() {
        AllEmployee maya = new AllEmployee();
        maya.setPreferredName("Maya Klein");
        maya.setWorkEmail("maya.klein@example.com");
        maya.setPictureURL(Harness.backend().baseUrl() + "/pictures/maya.png");
        maya.setImage(maya.getPictureURL());
        Harness.signedIn();
        Intent intent = new Intent(Harness.app(), EmpDetailActivity.class).putExtra("Emp", maya);
        EmpDetailActivity detail = Robolectric.buildActivity(EmpDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.ivDetailUserPic).performClick();

        Intent full = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class, full).setup().get();
        View image = activity.findViewById(R.id.fullimageView);
        Harness.waitUntil(() -> ((TouchImageView) image).getDrawable() instanceof BitmapDrawable && image.getWidth() > 0);
        float fitted = scale(image);

        touch(image, MotionEvent.ACTION_DOWN, 150);
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150);
        for (int half = 250; half <= 450; half += 100) {
            touch(image, MotionEvent.ACTION_MOVE, half);
        }
        assertTrue("zoomed from " + fitted + " to " + scale(image), scale(image) > fitted * 1.5f);
    }
}
