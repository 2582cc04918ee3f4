/*
 * Checks employee pictures on the directory and detail screens. A row with a picture URL gets a
 * bitmap downloaded with the saved session cookies, and a row without one keeps its letter avatar.
 * A picture whose download gives no bitmap leaves the detail screen's letter avatar in place.
 * Native graphics mode makes drawing a view produce real pixels.
 */
package com.jalrafen.hrd365.imageloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.activity.EmpDetailActivity;
import com.jalrafen.hrd365.activity.EmpDetailActivityTest;
import com.jalrafen.hrd365.model.AllEmployee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

import static com.jalrafen.hrd365.activity.EmpDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void rowsLoadPicturesWithTheSessionCookiesAndKeepTheLetterAvatarOtherwise() {
        // A fresh process: the loader and its memory cache outlive Robolectric's per-test Application.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        BackendServer backend = Harness.backend();
        // Only the lines the shared backend log gains after this mark are read.
        int from = backend.log().size();
        ViewGroup list = EmpDetailActivityTest.directory().findViewById(R.id.recycler_view);
        ImageView anna = row(list, "Anna Berg").findViewById(R.id.ivUserProfile);
        // setImageBitmap wraps the bitmap in a BitmapDrawable, so this waits until the loader's
        // result reaches the view.
        Harness.waitUntil(() -> anna.getDrawable() instanceof BitmapDrawable);
        List<String> log = backend.log().subList(from, backend.log().size());
        // The picture request must appear in the log with its Cookie entry, which download builds
        // from the saved FedAuth and rtFa values; on failure the whole log is printed.
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("GET /pictures/anna.png") && l.endsWith("Cookie=***")));
        ImageView aaron = row(list, "Aaron Cole").findViewById(R.id.ivUserProfile);
        assertTrue(aaron.getDrawable() instanceof TextDrawable);
        // The letter avatar fills the view: its colour shows above the letter.
        Bitmap shown = Bitmap.createBitmap(aaron.getWidth(), aaron.getHeight(), Bitmap.Config.ARGB_8888);
        aaron.draw(new Canvas(shown));
        // For a 48 by 48 view, the pixel read is at (24, 6), in the top eighth and clear of the
        // centred letter.
        assertEquals(ColorGenerator.MATERIAL.getColor("Aaron Cole"), shown.getPixel(aaron.getWidth() / 2, aaron.getHeight() / 8));

        AllEmployee gone = new AllEmployee();
        gone.setPreferredName("Nora Lund");
        gone.setWorkEmail("nora.lund@example.com");
        gone.setPictureURL(backend.baseUrl() + "/pictures/nora.png");
        Intent intent = new Intent(Harness.app(), EmpDetailActivity.class).putExtra("Emp", gone);
        ImageView picture = Robolectric.buildActivity(EmpDetailActivity.class, intent).setup().get().findViewById(R.id.ivDetailUserPic);
        // newFixedThreadPool returns a ThreadPoolExecutor, whose active count and queue show when
        // every PictureLoader has ended.
        ThreadPoolExecutor loads = ReflectionHelpers.getField(ImageLoader.getInstance(Harness.app()), "executorService");
        Harness.waitUntil(() -> Harness.requests(from, "/pictures/nora.png") == 1 && loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        // No bitmap reached the view, because displayImage leaves the view as it is when download
        // returns null.
        assertTrue(picture.getDrawable() instanceof TextDrawable);
    }
}
