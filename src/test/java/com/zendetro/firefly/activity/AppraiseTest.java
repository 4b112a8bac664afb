/*
 * Robolectric tests of the appraisal screen, checked against the stub backend. An order appraisal
 * gets its pictures from the media picker and fails its first commit while the text is empty. It
 * is then stored in the shared "appraisals" store and sets the order's isAssess to "2". An app
 * appraisal opened from the menu hides the picture grid and stores no order id. A second test lays
 * out the picture adapter by itself in a four-column grid.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.AddPicturesAdapter;
import com.zendetro.stub.backend.BusinessApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Job 30: rating an order with pictures, and rating the app.
 */
public class AppraiseTest extends AppTest {

    @Test
    public void appraiseOrderWithPicturesAndTheApp() throws Exception {
        String userId = loginAs("13800000031").getId();
        FeedbackTest.addOrder(backend, userId, "9031");
        // The screen is opened for order 9031 with pictures enabled; the order must exist in the
        // backend first, so addOrder runs before it.
        Intent intent = AppraiseActivity_.intent(RuntimeEnvironment.getApplication())
                .withPic(true).orderId("9031").type(2).get();
        Activity screen = start(AppraiseActivity_.class, intent);
        RecyclerView album = screen.findViewById(R.id.rv_album);
        idle(100);
        // With no pictures picked yet, the add tile is the grid's only child, so clicking child 0
        // opens the picker.
        album.getChildAt(0).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaPickerActivity_.class.getName(), picker.getComponent().getClassName());
        assertEquals(4, picker.getIntExtra("maxNum", 0));
        // Two small files with known contents are written to the cache dir, so the stored images
        // can be compared byte for byte later.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".jpg");
            Files.write(file.toPath(), ("picture " + i).getBytes());
            paths.add(file.getPath());
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        idle(100);
        // Two picked pictures plus the trailing add tile give 3 items.
        assertEquals(3, album.getAdapter().getItemCount());

        // The first commit with the text field still empty is refused with a toast, and the screen
        // stays open for the second try.
        menu(screen, R.id.menu_commit);
        awaitToast("它的极限是500字:-D");
        type(screen, R.id.et_appraise, "手机很好用");
        menu(screen, R.id.menu_commit);
        awaitToast("评价成功");
        assertTrue(screen.isFinishing());
        // Indexes 0 and 1 assume the store returns its values in the order the appraisals were
        // made.
        Map<String, Object> appraisal = appraisals().get(0);
        assertEquals("9031", appraisal.get("orderId"));
        assertEquals("手机很好用", appraisal.get("content"));
        @SuppressWarnings("unchecked")
        List<byte[]> images = (List<byte[]>) appraisal.get("images");
        assertEquals(2, images.size());
        // Index 1 holds pic1.jpg's bytes, so images keep the order the picker returned them in.
        assertArrayEquals("picture 1".getBytes(), images.get(1));
        assertEquals("2", backend.module(BusinessApi.class).order("9031").get("isAssess"));

        Activity app = start(AppraiseActivity_.class, FeedbackTest.openFromMenu("评价我们"));
        assertEquals(View.GONE, app.findViewById(R.id.rv_album).getVisibility());
        type(app, R.id.et_appraise, "服务很周到");
        menu(app, R.id.menu_commit);
        // This screen is checked through the store, waiting until a second appraisal appears.
        await(() -> appraisals().size() == 2);
        assertNull(appraisals().get(1).get("orderId"));
    }

    /** The picture grid shows each picked picture with its delete icon, then the add tile. */
    @Test
    public void pictureGridShowsPicturesThenTheAddTile() {
        Activity screen = start(AppraiseActivity_.class);
        // The adapter is built apart from the activity; the screen only supplies a Context for the
        // views.
        AddPicturesAdapter adapter = new AddPicturesAdapter();
        adapter.addData(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        RecyclerView grid = new RecyclerView(screen);
        grid.setLayoutManager(new GridLayoutManager(screen, 4));
        grid.setAdapter(adapter);
        // Measuring at exactly 480x800 and then laying out makes the RecyclerView create its
        // children at once; without it getChildCount would be 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Two pictures plus the add tile give 3 children in one row of four columns.
        assertEquals(3, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_delete).getVisibility());
        // The add tile, the last child, hides its delete icon but keeps its image enabled so it
        // can be tapped.
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.iv_delete).getVisibility());
        assertTrue(grid.getChildAt(2).findViewById(R.id.iv_item).isEnabled());
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> appraisals() {
        List<Map<String, Object>> list = new ArrayList<>();
        // The store's values are copied into a list so the test can index them as maps.
        for (Object o : backend.store().shared("appraisals").values()) {
            list.add((Map<String, Object>) o);
        }
        return list;
    }
}
