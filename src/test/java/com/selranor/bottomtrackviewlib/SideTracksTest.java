/*
 * Robolectric tests, on a 411dp by 891dp xxhdpi screen with native graphics, for the library's
 * secondary track views. Each view is added to a fresh RelativeLayout root. Every test drives its
 * view through TrackHost: callbacks go to a logging proxy whose entries collect in h.calls,
 * touches are synthetic drag and tap gestures, and background work is let through by idling the
 * main looper or by polling with waitFor. Assertions check the logged callback strings, values
 * read back from the views, pixels of drawn bitmaps, and text captured by overriding
 * Canvas.drawText.
 */
package com.selranor.bottomtrackviewlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.selranor.bottomtrackviewlib.clip.ClipVideoTrackView;
import com.selranor.bottomtrackviewlib.interfaces.ClipVideoListener;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.transition.VideoJoinEntity;
import com.selranor.bottomtrackviewlib.transition.VideoJoinTrackListener;
import com.selranor.bottomtrackviewlib.transition.VideoJoinTrackView;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.selranor.bottomtrackviewlib.video.PreviewVideoTrackParentView;
import com.selranor.bottomtrackviewlib.widget.SpeedRuleView;
import com.selranor.bottomtrackviewlib.widget.SpeedRuleView2;
import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Clip cutter, join strip, preview track, the two speed rulers, the binding mapper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideTracksTest {
    /**
     * A new host is made for each test, so h.calls starts empty every time and earlier callbacks
     * cannot shift the indexes the assertions read.
     */
    TrackHost h;
    RelativeLayout root;
    /**
     * Absolute paths of 160x120 PNGs, each filled with one colour, that setUp writes into the
     * activity's external cache.
     */
    String red, blue;

    @Before
    public void setUp() throws Exception {
        h = new TrackHost();
        // ScaleUtils is initialised with this test's activity before any view below is built.
        ScaleUtils.init(h.activity);
        root = new RelativeLayout(h.activity);
        h.activity.setContentView(root);
        red = h.png("red", Color.RED);
        blue = h.png("blue", Color.BLUE);
    }

    @Test
    public void rangeSelectorWithoutAttrsKeepsItsHandles() throws Exception {
        StkAudioTrackView v = new StkAudioTrackView(h.activity);
        v.setListener(h.listener(BaseAvTrackView.IListener.class));
        root.addView(v, new RelativeLayout.LayoutParams(-1, -2));
        h.idle();
        v.setDuration(10000);
        // Presses at x=24, y=72 and moves 300 px to the right.
        h.drag(v, 24, 72, 300, 0);   // the left handle
        // The layout pass is forced only after the handle has moved, so the second drag checks
        // that the handle's position outlives a re-measure.
        v.requestLayout();
        h.idle();
        h.drag(v, 324, 72, 100, 0);  // still under the finger after the re-measure
        // Index 0 comes from the first drag, so the second drag, which presses at 324 (24 + 300),
        // must also report a start-time change.
        assertTrue(h.calls.toString(), h.calls.get(1).startsWith("onStartTimeChanged"));
    }

    @Test
    public void clipCutterReportsTheCutLength() throws Exception {
        ClipVideoTrackView cv = new ClipVideoTrackView(h.activity);
        // The view is 162 px high, and the drags below press at y=81, its vertical middle.
        root.addView(cv, new RelativeLayout.LayoutParams(-2, 162));
        cv.setClipVideoListener(h.listener(ClipVideoListener.class));
        cv.setType(TrackModel.ClipMode.CLIP);
        cv.setVideoInfo(TrackHost.mp4(), 4000, true, 0, 4000, 1f, 1f, false);
        // Gives the work started by setVideoInfo three seconds of wall time, idling the main
        // looper every 50 ms; the condition turns true well before waitFor's 30 s limit.
        long until = System.currentTimeMillis() + 3000;
        h.waitFor(() -> System.currentTimeMillis() > until);
        cv.clipSetClipDuration(3000);
        // The last logged callback is the one that clipSetClipDuration triggered.
        String c = h.calls.get(h.calls.size() - 1);
        assertTrue(c, c.startsWith("clipRightSliderChange "));
        // Splitting "clipRightSliderChange 3000,..." on a space or a comma puts the first argument
        // at index 1, and it must be within 15 ms of 3000.
        assertEquals(3000, Long.parseLong(c.split("[ ,]")[1]), 15);
        cv.refreshType(TrackModel.ClipMode.SPLIT);
        h.idle();
        // In SPLIT mode, a 120 px leftward drag from the horizontal centre must log a callback
        // whose name starts with "split".
        h.drag(cv, cv.getWidth() / 2f, 81, -120, 0);
        assertTrue(h.calls.toString(), h.called("split"));
        cv.setBorderColor(Color.YELLOW);
        h.shot(cv, "clip");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void joinStripTapsAndSwap() throws Exception {
        CustomHorizontalView scroll = new CustomHorizontalView(h.activity);
        VideoJoinTrackView jv = new VideoJoinTrackView(h.activity);
        scroll.addView(jv, new RelativeLayout.LayoutParams(-2, 300));
        root.addView(scroll, new RelativeLayout.LayoutParams(-1, 300));
        jv.setVideoJoinTrackListener(h.listener(VideoJoinTrackListener.class));
        jv.addVideoToTrack(red, 3000, true);
        jv.addVideoToTrack(blue, 4000, true);
        // The condition is already true, so waitFor skips its sleep loop and only idles the main
        // looper once before the first shot.
        h.waitFor(() -> false == false);
        h.shot(jv, "join");
        // The tiles' hit rectangles are read from the private list by reflection; f.get returns
        // the view's own list, so later edits by the view show up in items.
        Field f = VideoJoinTrackView.class.getDeclaredField("videoJoinEntityList");
        f.setAccessible(true);
        List<VideoJoinEntity> items = (List<VideoJoinEntity>) f.get(jv);
        RectF del = items.get(0).getDeleteRectF(), tr = items.get(0).getTransitionRectF();
        h.tap(jv, tr.centerX(), tr.centerY());
        h.tap(jv, del.right - 2, del.top + 2);   // the icon's corner outside the clip
        RectF p = items.get(0).getPositionRectF();
        // Presses the first tile's centre, holds it for 1300 ms while the looper runs, then moves
        // horizontally onto the second tile's centre.
        h.drag(jv, p.centerX(), p.centerY(), items.get(1).getPositionRectF().centerX() - p.centerX(), 1300);
        // Exactly three callbacks must appear, in this order: the transition tap, the delete-icon
        // tap and the swap.
        assertEquals(h.calls.toString(), TrackHost.list("onAddTransitionClick 0", "onDeleteClick 0", "onSwapChanged 0,1"), h.calls);
        h.shot(jv, "join-swapped");   // lays the tiles out in their new slots
        p = items.get(1).getPositionRectF();
        // Tile 1's rectangle is read again after the swap, and the drag goes back to tile 0's
        // centre; the fourth logged call must report 1,0.
        h.drag(jv, p.centerX(), p.centerY(), items.get(0).getPositionRectF().centerX() - p.centerX(), 1300);
        assertEquals(h.calls.toString(), "onSwapChanged 1,0", h.calls.get(3));   // leftward as far as rightward
        jv.addTransitionByIndex(0, "Flash", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals("Flash", jv.getTransitionIdByPosition(0));
        jv.setAllVideoTransition();
        jv.clearAllTransition();
        // After setAllVideoTransition and clearAllTransition, position 0 must report "Fade" rather
        // than the "Flash" set above.
        assertEquals("Fade", jv.getTransitionIdByPosition(0));
        jv.deleteTransitionByPosition(0);
        jv.deleteVideoByPosition(1);
        // After position 1 is deleted, the reflected list holds a single entry.
        assertEquals(1, items.size());
        // Adds a 290 ms clip; the drawText override below records every label the view draws
        // instead of painting it.
        jv.addVideoToTrack(blue, 290, true);
        List<String> labels = new ArrayList<>();
        jv.draw(new Canvas(Bitmap.createBitmap(jv.getWidth(), jv.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        assertTrue(labels.toString(), labels.contains("0.29"));   // a 290 ms clip's length
    }

    @Test
    public void fourByThreePictureFillsItsTile() throws Exception {
        VideoJoinTrackView jv = new VideoJoinTrackView(h.activity);
        root.addView(jv, new RelativeLayout.LayoutParams(-2, 330));
        jv.addVideoToTrack(red, 3000, true);   // 160x120
        Bitmap b = Bitmap.createBitmap(345, 330, Bitmap.Config.ARGB_8888);
        // Redraws into a 345x330 bitmap until the centre pixel (172,165) is red, so the picture
        // has to cover the middle of its tile.
        h.waitFor(() -> { jv.draw(new Canvas(b)); return b.getPixel(172, 165) == Color.RED; });
        assertEquals(Color.RED, b.getPixel(172, 165));
    }

    @Test
    public void previewTrack() throws Exception {
        PreviewVideoTrackParentView pv = new PreviewVideoTrackParentView(h.activity);
        root.addView(pv, new RelativeLayout.LayoutParams(-2, 162));
        pv.setVideoTrackModel(TrackModel.VideoTrackModel.NORMAL);
        pv.setVideoTrackListener(h.listener(VideoTrackListener.class));
        pv.addVideoToTrack(red, 3000, 0, 3000, 1f, true);
        pv.addVideoToTrack(blue, 4000, 0, 4000, 1f, true);
        // Waits until the second clip has at least one frame loaded before reading its position.
        h.waitFor(() -> pv.getVideoTrackInfoByPosition(1).getVideoFrameInfoList().size() > 0);
        // A point 100 px inside the second clip, tapped at y=81, the middle of the 162 px track.
        float x1 = pv.getVideoTrackInfoByPosition(1).getStartPositionPx() + 100;
        h.tap(pv, x1, 81);
        assertTrue(h.calls.toString(), h.calls.contains("onVideoClick 1,VideoTrackInfoEntity"));
        // Pixel (1150,81) of the shot must be blue, the second clip's colour.
        assertEquals(Color.BLUE, h.shot(pv, "preview").getPixel(1150, 81));
        int[] held = new int[1];
        // Presses 100 px inside the first clip, holds for 700 ms, takes a snapshot while the
        // finger is still down, then moves 400 px right; the drop must log moveVideoCallBack 0,1.
        h.drag(pv, pv.getVideoTrackInfoByPosition(0).getStartPositionPx() + 100, 81, 400, 700, () -> {
            try {
                held[0] = h.shot(pv, "reorder").getPixel(1150, 81);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(held[0] != Color.BLUE);   // while held only the thumbnails are drawn
        assertTrue(h.calls.toString(), h.calls.contains("moveVideoCallBack 0,1"));
        // A head and a footer are each added and then deleted; the checks in between show where
        // each added clip was placed.
        pv.addVideoHead(red, 1000);
        pv.deleteVideoHeader();
        assertEquals(4000, pv.getVideoTrackInfoByPosition(1).getInsertTime());   // blue (4 s) is first now
        pv.addVideoFooter(blue, 1000);
        assertTrue(pv.getVideoTrackInfoByPosition(2).isFootVideo());
        pv.deleteVideoFooter();
        pv.addTransition(0, "Flash", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals("Flash", pv.getTransitionIdByPosition(0));
        // The pixels-per-second value is compared with a tolerance of 0.0001.
        assertEquals(0.081f, pv.getOneSecondsPx(), 0.0001f);
        // Removing and re-adding the view runs its detach and attach paths before one more shot.
        root.removeView(pv);
        root.addView(pv);
        h.shot(pv, "reattached");   // a redraw after detaching finds no clips
    }

    @Test
    public void speedRuleLabelsAndDrag() throws Exception {
        SpeedRuleView rv = new SpeedRuleView(h.activity);
        root.addView(rv, new RelativeLayout.LayoutParams(-1, 300));
        // setProgress(100) sets the value the later drag starts from.
        rv.setDefaultInfo(25, 400, 30, 5);
        rv.setShowTextValue(true);
        rv.setProgress(100);
        rv.setRuleCallBack(h.listener(SpeedRuleView.RuleCallBack.class));
        h.idle();
        List<String> labels = new ArrayList<>();
        Bitmap b = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
        rv.draw(new Canvas(b) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only text drawn within 2 px of the horizontal centre is kept.
                if (Math.abs(x - rv.getWidth() / 2f) < 2) labels.add(text);
            }
        });
        assertEquals(TrackHost.list("1.0"), labels);   // the label under the pointer
        // 150 px is five 30 px blocks, and the expected 125 is 25 above the starting progress of
        // 100.
        h.drag(rv, 600, 100, -150, 0);                 // five blocks of 30 px
        assertEquals("ruleValueChanged 125", h.calls.get(h.calls.size() - 1));
    }

    @Test
    public void speedSlider() throws Exception {
        SpeedRuleView2 sv = new SpeedRuleView2(h.activity);
        root.addView(sv, new RelativeLayout.LayoutParams(-1, 200));
        sv.setSpeedRuleListener(h.listener(SpeedRuleView2.SpeedRuleListener.class));
        sv.setCurrentSpeed(2f);   // before the first draw
        h.shot(sv, "slider");
        // The tap at x=600 must report the speed set before the first draw, 2.0. The 3000 px
        // leftward drag runs far past the left end, where the reported speed is 0.25. No other
        // callback may be logged.
        h.tap(sv, 600, 100);
        h.drag(sv, 600, 100, -3000, 0);
        assertEquals(TrackHost.list("speedChanged 2.0", "speedChanged 0.25"), h.calls);
    }

    @Test
    public void bindingMapperNamesItsIds() {
        // The data binding mapper must map id 1 to "filterItem".
        assertEquals("filterItem", new DataBinderMapperImpl().convertBrIdToString(1));
    }
}
