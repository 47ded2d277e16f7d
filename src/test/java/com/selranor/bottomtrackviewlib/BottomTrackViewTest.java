/*
 * Drives BottomTrackView under Robolectric through a TrackHost, which owns the activity, records
 * each listener callback as a string in calls, and provides tap, drag, shot, idle and waitFor.
 * setUp resets the shared ScaleUtils state and then adds a 3000 ms red image clip and a 4000 ms
 * mp4 clip, so every test starts from two clips totalling 7000 ms. Frames are produced
 * asynchronously, so setUp polls until they exist. The tests check editing of clips, transitions,
 * the cover, audio and effects, scrolling and pinch zoom, using both model getters and pixels from
 * rendered shots. The fixed xxhdpi screen (3 px per dp, 1233 px wide) makes the pixel constants
 * below hold.
 */
package com.selranor.bottomtrackviewlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.selranor.bottomtrackviewlib.audio.AudioTrackContainerView;
import com.selranor.bottomtrackviewlib.effect.EffectTrackView;
import com.selranor.bottomtrackviewlib.entity.*;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.selranor.bottomtrackviewlib.video.VideoTrackParentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The timeline panel as a video editor host drives it, with two still-image clips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomTrackViewTest {
    /**
     * h records the callbacks; btv is the panel under test; vt is its video row, where most of the
     * operations are called directly.
     */
    TrackHost h;
    BottomTrackView btv;
    VideoTrackParentView vt;
    String red, blue, mp4;
    static final float VY = 363;   // middle of the video row: (94 + 27) dp at xxhdpi

    @Before
    public void setUp() throws Exception {
        h = new TrackHost();
        // ScaleUtils holds static zoom state (oneSecondsPx, currentLevel and flags) that survives
        // between tests, so it is reset before each new view.
        ScaleUtils.reset();
        btv = new BottomTrackView(h.activity);
        btv.setBottomTrackListener(h.listener(BottomTrackView.BottomTrackListener.class));
        h.activity.setContentView(btv);
        vt = btv.getVideoTrackView();
        red = h.png("red", Color.RED);
        blue = h.png("blue", Color.BLUE);
        // The red PNG clip goes first as 3000 ms, and the mp4 follows as 4000 ms starting at 3000.
        btv.addVideoToTrack(red, 3000, 0, 3000, 1f, true);
        mp4 = TrackHost.mp4();
        btv.addVideoToTrack(mp4, 4000, 0, 4000, 1f, false);
        // The wait ends only when clip 0 has a frame and clip 1 has one frame per second of its
        // 4000 ms; otherwise the frame counts asserted later could still be growing.
        h.waitFor(() -> vt.getVideoTrackInfoByPosition(0).getVideoFrameInfoList().size() > 0
                && vt.getVideoTrackInfoByPosition(1).getAllSecondsFrameList().size() == 4);
    }

    /**
     * The clip's midpoint in px. With scrollX 0, time 0 sits at 616 px and a second is 81 px, so
     * clip 0 spans 616 to 859 and x(0) is about 737.
     */
    float x(int clip) {   // middle of a clip on screen (scrollX 0)
        VideoTrackInfoEntity e = vt.getVideoTrackInfoByPosition(clip);
        return (e.getStartPositionPx() + e.getEndPositionPx(ScaleUtils.oneSecondsPx)) / 2f;
    }

    @Test
    public void modelsShowTheirRows() throws Exception {
        // 630 px is 210 dp at xxhdpi.
        assertEquals(630, btv.getHeight());
        // Each track model changes which rows are shown: the transition-only model hides both the
        // effect row and the audio row.
        btv.setVideoTrackModel(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION);
        assertEquals(View.GONE, btv.getEffectTrackView().getVisibility());
        assertEquals(View.GONE, btv.getAudioTrackContainerView().getVisibility());
        btv.setVideoTrackModel(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_MUSIC);
        assertEquals(View.VISIBLE, btv.getEffectTrackView().getVisibility());
        assertEquals(View.VISIBLE, btv.getAudioTrackContainerView().getVisibility());
        btv.setVideoTrackModel(TrackModel.VideoTrackModel.SIMPLE_AND_NO_AUDIO_TRACK);
        assertEquals(View.GONE, btv.getAudioTrackContainerView().getVisibility());
        assertEquals(TrackModel.VideoTrackModel.SIMPLE_AND_NO_AUDIO_TRACK, btv.getVideoTrackModel());
    }

    @Test
    public void addClipsInsertAndPlus() throws Exception {
        assertEquals(7000, vt.getVideoDuration());
        // A clip's insert time is the summed length of the clips before it: 3000 for the mp4.
        assertEquals(3000, vt.getVideoTrackInfoByPosition(1).getInsertTime());
        assertEquals(2, vt.getVideoTrackInfoByPosition(1).getVideoFrameInfoList().size());   // one per 2 s
        assertEquals(4, vt.getVideoTrackInfoByPosition(1).getAllSecondsFrameList().size());  // one per second
        // Frames are cached on disk under frame/clip_ plus the hex hashCode of the clip path, one
        // file per second of the 4 s clip.
        assertEquals(4, new java.io.File(h.activity.getExternalCacheDir(), "frame/clip_" + Integer.toHexString(mp4.hashCode())).list().length);
        Bitmap shot = h.shot(btv, "two-clips");
        // The shot's pixel at the middle of clip 0's row is the red image's colour.
        assertEquals(Color.RED, shot.getPixel((int) x(0), (int) VY));
        // Inserting at position 1 pushes the mp4 to position 2. The new clip starts where clip 0
        // ends, so position 1 still reports 3000.
        vt.addVideoToTrackByPosition(1, blue, 2000, 0, 2000, 1f, false, true);
        assertEquals(3, vt.getVideoCount());
        assertEquals(3000, vt.getVideoTrackInfoByPosition(1).getInsertTime());
        btv.addVideoWithTime(red, 1000, true);   // centre line at 0: after clip 0
        VideoTrackInfoEntity added = vt.getVideoTrackInfoByPosition(1);
        assertEquals(red, added.getVideoPath());
        assertEquals(3000, added.getInsertTime());
        // The added clip starts in px exactly where clip 0 ends.
        assertEquals(vt.getVideoTrackInfoByPosition(0).getEndPositionPx(ScaleUtils.oneSecondsPx), added.getStartPositionPx());
        btv.getChildAt(btv.getChildCount() - 2).performClick();   // the "+" icon
        assertTrue(h.called("onAddVideoClick"));
    }

    @Test
    public void tapSelectsAndHandleTrims() throws Exception {
        // Tapping a clip selects it; the listener gets onVideoClick with its index and
        // haveVideoEdit true.
        h.tap(btv, x(1), VY);
        assertTrue(h.calls.contains("onVideoClick 1,VideoTrackInfoEntity"));
        assertTrue(h.calls.contains("haveVideoEdit true"));
        assertEquals(1, vt.getEditVideoPosition());
        h.shot(btv, "selected");
        float right = vt.rightSidleRectF.centerX();
        // Moving the right handle 81 px to the left takes 1 s off the clip, which must be reported
        // through videoDurationChanged for clip 1.
        h.drag(btv, right, VY, -81, 0);   // 1 s shorter
        String trim = h.calls.stream().filter(c -> c.startsWith("videoDurationChanged")).findFirst().orElse("");
        assertTrue(trim, trim.startsWith("videoDurationChanged 1,"));
        assertTrue(vt.getVideoTrackInfoByPosition(1).getShowDuration() < 4000);
        h.calls.clear();
        // A tap on the ruler, above the clips, ends the selection.
        h.tap(btv, 1200, 40);   // the ruler, outside the clips
        assertTrue(h.calls.toString(), h.calls.contains("haveVideoEdit false") || !vt.isEdit());
        assertFalse(vt.isEdit());
    }

    @Test
    public void longPressDragReorders() throws Exception {
        // The 700 ms hold makes this a long press. Dragging 420 px to the right carries clip 0
        // past clip 1, so the clips swap and the red image now starts at 4000, after the mp4.
        h.drag(btv, x(0), VY, 420, 700);
        assertTrue(h.calls.toString(), h.calls.contains("moveVideoCallBack 0,1"));
        assertEquals(mp4, vt.getVideoTrackInfoByPosition(0).getVideoPath());
        assertEquals(4000, vt.getVideoTrackInfoByPosition(1).getInsertTime());
        // Moving index 0 to 1 swaps them back, restoring the red image first and the mp4 at 3000.
        vt.changeVideoPosition(0, 1);
        assertEquals(red, vt.getVideoTrackInfoByPosition(0).getVideoPath());
        assertEquals(3000, vt.getVideoTrackInfoByPosition(1).getInsertTime());
    }

    @Test
    public void splitMergeCopyDelete() throws Exception {
        h.tap(btv, x(1), VY);
        // 5000 ms is timeline time; the mp4 starts at 3000, so the cut falls 2000 ms into it,
        // giving halves of 2000 ms and 2000 ms.
        vt.splitVideo(5000);   // the selected 4 s clip, at 2 s into it
        assertEquals(3, vt.getVideoCount());
        VideoTrackInfoEntity a = vt.getVideoTrackInfoByPosition(1), b = vt.getVideoTrackInfoByPosition(2);
        assertEquals(2000, a.getShowDuration());
        assertEquals(5000, b.getInsertTime());
        assertTrue(a.getVideoFrameInfoList().size() > 0 && b.getVideoFrameInfoList().size() > 0);   // both halves keep the frames
        // Merging the two halves restores a single 4000 ms clip.
        vt.mergeVideo(1, 2, false);
        assertEquals(2, vt.getVideoCount());
        assertEquals(4000, vt.getVideoTrackInfoByPosition(1).getShowDuration());
        // Splits clip 1 at timeline 4000, which is 1000 ms into it, and the next call merges
        // positions 1 and 2 back into the full 4000 ms mp4.
        vt.splitVideo(4000, 1);
        assertEquals(3, vt.getVideoCount());
        vt.mergeSplitInterfaceVideo(mp4, 4000, 0, 4000, 1, 2, false, false);
        assertEquals(2, vt.getVideoCount());
        // Splits index 1 into two parts of 1500 and 2500 ms, so the total stays 3000 + 1500 + 2500
        // = 7000.
        vt.splitVideoAddTwoVideo(1, 1500, 0, 1500, 2500, 1500, 4000, 1f, false);
        assertEquals(3, vt.getVideoCount());
        assertEquals(7000, vt.getVideoDuration());
        vt.deleteVideoByPosition(2);
        assertEquals(2, vt.getVideoCount());
        h.tap(btv, x(0), VY);
        // delete() removes the selected clip, here clip 0, which leaves the mp4 alone at position
        // 0.
        btv.delete();
        assertEquals(1, vt.getVideoCount());
        assertEquals(mp4, vt.getVideoTrackInfoByPosition(0).getVideoPath());
        vt.deleteAll();
        assertEquals(0, vt.getVideoCount());
    }

    @Test
    public void splitAtIndexWithNothingSelected() {
        // Splitting by index works even when no clip is selected.
        vt.splitVideoAddTwoVideo(1, 1500, 0, 1500, 2500, 1500, 4000, 1f, false);
        assertEquals(3, vt.getVideoCount());
    }

    @Test
    public void deleteAllRefreshesTheTotals() {
        vt.deleteAll();
        assertEquals(0, vt.getVideoDuration());
        // Removing every clip must also zero the panel's editable width, not only the total
        // duration.
        assertEquals(0, btv.maxEditWidth);
    }

    @Test
    public void speedAndCurveSpeed() {
        // Speed 2 halves the shown length: 4000 ms becomes 2000 and the total becomes 3000 + 2000
        // = 5000.
        vt.refreshVideoListInfo(1, 4000, 0, 4000, 2f, false);
        assertEquals(2000, vt.getVideoTrackInfoByPosition(1).getShowDuration());
        assertEquals(5000, vt.getVideoDuration());
        // A curve speed replaces the shown length with the 3000 ms given here; removing it clears
        // the flag.
        vt.addVideoCurveSpeed(1, 3000, 1.3f, true);
        assertEquals(3000, vt.getVideoTrackInfoByPosition(1).getShowDuration());
        vt.removeCurveSpeed(1);
        assertFalse(vt.getVideoTrackInfoByPosition(1).isHaveCurveSpeed());
    }

    @Test
    public void curveSpeedHandlesTrimTheWidth() throws Exception {
        vt.changeVideoPosition(1, 0);   // the mp4 first, so both of its handles are on screen
        // Gives the mp4 a 5000 ms curve-speed length, so its handles now trim the curve cut range.
        vt.addVideoCurveSpeed(0, 5000, 1.25f, true);
        h.tap(btv, x(0), VY);
        VideoTrackInfoEntity e = vt.getVideoTrackInfoByPosition(0);
        h.shot(btv, "curve-selected");   // lays out the handles
        // Moving the left handle 81 px inward raises the curve cut start; the shown duration must
        // stay equal to the cut end minus the cut start.
        h.drag(btv, vt.leftSidleRectF.centerX(), VY, 81, 0);
        assertTrue(e.getCurveCutStartTime() > 0);
        assertEquals(e.getCurveCutEndTime() - e.getCurveCutStartTime(), e.getShowDuration());
        // A new shot redraws the handles at their trimmed positions before the right handle is
        // dragged.
        h.shot(btv, "curve-selected");
        h.drag(btv, vt.rightSidleRectF.centerX(), VY, -81, 0);
        assertTrue(e.getCurveCutEndTime() < 5000);
        assertEquals(e.getCurveCutEndTime() - e.getCurveCutStartTime(), e.getShowDuration());
    }

    @Test
    public void filtersAndAnimation() throws Exception {
        vt.setVideoFilter(0);
        assertTrue(vt.getVideoTrackInfoByPosition(0).isHaveFilter());
        vt.deleteVideoFilter(0);
        // setAllVideoFilter marks every clip, deleteAllVideoFilter clears every clip, and
        // addFilterToEditVideo marks only the selected clip.
        vt.setAllVideoFilter();
        assertTrue(vt.getVideoTrackInfoByPosition(1).isHaveFilter());
        vt.deleteAllVideoFilter();
        assertFalse(vt.getVideoTrackInfoByPosition(1).isHaveFilter());
        h.tap(btv, x(1), VY);
        vt.addFilterToEditVideo();
        assertTrue(vt.getVideoTrackInfoByPosition(1).isHaveFilter());
        // The animation type is stored on the clip as given; the 500 is passed along with it.
        vt.updateAnimationInfo(0, 24, 500);
        assertEquals(24, vt.getVideoTrackInfoByPosition(0).getAnimationType());
        h.shot(btv, "filter-animation");
    }

    @Test
    public void headAndFooter() {
        // A 2000 ms head goes in front of everything, which shifts the mp4 (now at position 2) to
        // 2000 + 3000 = 5000.
        vt.addVideoHead(red, 2000);
        assertTrue(vt.haveHeaderVideo());
        assertEquals(5000, vt.getVideoTrackInfoByPosition(2).getInsertTime());
        vt.deleteVideoHeader();
        assertEquals(3000, vt.getVideoTrackInfoByPosition(1).getInsertTime());
        // The footer is appended after the 7000 ms of clips and is marked as a footer.
        vt.addVideoFooter(blue, 1000);
        assertTrue(vt.haveFooterVideo());
        assertEquals(3, vt.getVideoCount());
        VideoTrackInfoEntity footer = vt.getVideoTrackInfoByPosition(2);
        assertTrue(footer.isFootVideo());
        assertEquals(7000, footer.getInsertTime());
        vt.deleteVideoFooter();
        assertEquals(2, vt.getVideoCount());
        vt.deleteAll();
        // A head added to an empty track, followed by a clip, yields one transition slot between
        // the two.
        vt.addVideoHead(red, 2000);   // on an empty track
        btv.addVideoToTrack(blue, 1000, 0, 1000, 1f, true);
        assertEquals(1, vt.getTransitionCount());
    }

    @Test
    public void timeLineTakesANewLengthWhenLaidOut() {
        h.idle();
        int before = btv.getTimeLineView().getWidth();
        btv.getTimeLineView().initTimeLine(20000);
        h.idle();
        // Setting the timeline to 20000 ms widens it by the 13000 ms beyond the 7000 ms it already
        // covered, at the current px per second, within 1 px.
        assertEquals(before + (int) (13000 * btv.getTimeLineView().getOneSecondsPx()), btv.getTimeLineView().getWidth(), 1);
    }

    @Test
    public void footerTransitionAtTheVideoEnd() {
        vt.addVideoFooter(blue, 1000);
        // The second footer replaces the first, so there are still only two transition slots. The
        // one before the footer sits at 7000, and the total becomes 7000 + 1500.
        vt.addVideoFooter(blue, 1500);   // replaces the first footer and its transition
        assertEquals(2, vt.getTransitionCount());
        assertEquals(7000, vt.getTransitionInfoByPosition(1).getInsertTime());
        assertEquals(8500, vt.getVideoDuration());
    }

    @Test
    public void transitions() throws Exception {
        Bitmap flash = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Each later call on slot 0 overrides the earlier ones: one slot remains, and its id is
        // the last one given.
        btv.setTransition(0, "Wipe");
        btv.setTransition(0, flash);
        vt.addTransition(0, "Flash", flash);
        assertEquals(1, vt.getTransitionCount());
        assertEquals("Flash", vt.getTransitionIdByPosition(0));
        h.shot(btv, "transition");
        VideoTransitionInfo slot = vt.getTransitionInfoByPosition(0);
        // 282 px (94 dp) moves the video row's y coordinate into btv's coordinates, since the slot
        // rect is kept relative to the video row.
        h.tap(btv, slot.getRect().centerX(), slot.getRect().centerY() + 282);
        assertTrue(h.calls.toString(), h.calls.contains("addTransition 0,VideoTransitionInfo"));
        // Clearing a slot, or every slot, resets its id to "Fade", and the clip then reports no
        // transition of its own.
        vt.cleanTransitionStatus(0);
        assertEquals("Fade", vt.getTransitionIdByPosition(0));
        vt.addTransition(0, "Flash", flash);
        vt.clearAllTransition();
        assertEquals("Fade", vt.getTransitionIdByPosition(0));
        assertFalse(vt.currentVideoHaveTransition(0));
        assertTrue(vt.currentCanInsertTransition(0));
        // A slot can be inserted after clip 0 but not after clip 1, which is the last clip.
        assertFalse(vt.currentCanInsertTransition(1));
        assertFalse(vt.currentVideoKeepSplit(0));   // an image
    }

    @Test
    public void cover() throws Exception {
        h.shot(btv, "before");   // the cover box is placed by the first draw
        btv.addCover(false, blue);
        assertTrue(vt.haveCover());
        // coverRect is private, so it is read by reflection; the same RectF is then read again in
        // each later shot.
        java.lang.reflect.Field f = VideoTrackParentView.class.getDeclaredField("coverRect");
        f.setAccessible(true);
        android.graphics.RectF box = (android.graphics.RectF) f.get(vt);
        java.util.function.IntSupplier pixel = () -> {
            try {
                return h.shot(btv, "cover").getPixel((int) box.centerX(), (int) box.centerY() + 282);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        // The cover image loads asynchronously, so the check polls new shots until the box shows
        // the blue PNG.
        h.waitFor(() -> pixel.getAsInt() == Color.BLUE);
        assertEquals(Color.BLUE, pixel.getAsInt());
        h.tap(btv, box.centerX(), box.centerY() + 282);
        assertTrue(h.calls.toString(), h.called("addCover"));
        btv.addCover(true, mp4);   // the video's first frame
        // Switching to the mp4 cover must change the box away from blue once its frame has loaded.
        h.waitFor(() -> pixel.getAsInt() != Color.BLUE);
        assertNotEquals(Color.BLUE, pixel.getAsInt());
        btv.deleteCover();
        assertFalse(vt.haveCover());
    }

    @Test
    public void emptyPlaceholder() {
        int w = vt.getVideoTrackWidth();
        // The empty placeholder widens the track to cover 20000 ms, and clearing it restores the
        // original width.
        vt.drawEmptyRoundBolder(20000);
        assertNotEquals(w, vt.getVideoTrackWidth());
        vt.clearEmptyRoundBolder();
        assertEquals(w, vt.getVideoTrackWidth());
    }

    @Test
    public void music() throws Exception {
        AudioTrackContainerView at = btv.getAudioTrackContainerView();
        float ay = at.getTop() + at.getHeight() / 2f;
        // A tap on the empty audio row, right of the clips, asks the host to add music.
        h.tap(btv, 1100, ay);
        assertTrue(h.calls.toString(), h.called("clickAddMusic"));
        // Audio "a" covers 0 to 3000 ms and "b" covers 5000 to 6500 ms.
        at.addOneAudioTrack("a", null, 0, 3000, 0, 3000);
        at.addOneAudioTrack("b", null, 5000, 1500, 0, 1500);
        // Insertion is refused inside either track (1000 and 5500) and allowed in the gap between
        // them (4000).
        assertFalse(at.checkCanInsertAudio(1000));
        assertTrue(at.checkCanInsertAudio(4000));
        assertFalse(at.checkCanInsertAudio(5500));
        // 121 px right of the 616 px time origin is about 1.5 s, which falls inside "a" and
        // selects it as edit position 0.
        h.tap(btv, 616 + 121, ay);
        assertTrue(h.calls.contains("haveAudioEdit true"));
        assertEquals(0, at.getCurrentEditPosition());
        // Dragging the selected track's right handle 81 px to the left trims about 1 s and reports
        // audioDurationChanged.
        h.drag(btv, at.rightSidleRectF.centerX(), ay, -81, 0);
        assertTrue(h.calls.toString(), h.called("audioDurationChanged"));
        at.refreshAudioByIndex(0, 0, 0, 2000);
        assertEquals(2000, at.getCurrentEditAudioInfoEntity().getCutDuration());
        at.deleteEditAudio();
        // Removing the edited track and then the one starting at 5000 leaves no audio, so the
        // maximum end time falls to 0.
        at.deleteAudioByInsertTime(5000);
        assertEquals(0, at.getMaxEndTime());
    }

    @Test
    public void musicDraggedLeftKeepsItsLength() throws Exception {
        AudioTrackContainerView at = btv.getAudioTrackContainerView();
        float ay = at.getTop() + at.getHeight() / 2f;
        at.addOneAudioTrack("a", null, 0, 3000, 0, 3000);
        at.addOneAudioTrack("b", null, 5000, 1500, 0, 1500);
        // Index 1 holds "b", the one inserted at 5000 ms.
        AudioInfoEntity b = at.audioInfoEntityList.get(1);
        float bx = b.getRectF().centerX();
        h.tap(btv, bx, ay);
        h.drag(btv, bx, ay, -81, 700);   // long press, then about 1 s to the left
        assertTrue(b.getInsertTime() < 5000);
        // Moving the track shifts its insert time and its end time together, keeping its 1500 ms
        // length, and reports both times.
        assertEquals(b.getInsertTime() + 1500, b.getEndTime());
        assertTrue(h.calls.toString(), h.calls.contains("onInsertTimeChanged AudioInfoEntity," + b.getInsertTime() + "," + b.getEndTime()));
    }

    @Test
    public void musicDrawsTheCallersWaveform() throws Exception {
        AudioTrackContainerView at = btv.getAudioTrackContainerView();
        // The image path passed as the second argument is what the track shows as its waveform, so
        // its bitmap comes out blue.
        at.addOneAudioTrack("a", blue, 0, 3000, 0, 3000);
        h.waitFor(() -> at.audioInfoEntityList.get(0).getFftImgBitmap() != null);
        assertEquals(Color.BLUE, at.audioInfoEntityList.get(0).getFftImgBitmap().getPixel(0, 0));
    }

    @Test
    public void handleDragReportsBothOldTimes() throws Exception {
        EffectTrackView ev = btv.getEffectTrackView();
        // A sticker running from 1000 to 3000 ms is selected, and its handles are laid out by the
        // next shot.
        btv.addEffectTrack(effect(new StickerEffectEntity(), 1000, 3000));
        ev.setStickerEdit(0);
        h.shot(btv, "handles");   // lays out the handles
        // The handle rect is relative to the effect row, so its y is offset by the row's top, and
        // x is taken just inside its right edge.
        h.drag(btv, ev.rightSidleRectF.right - 2, ev.getTop() + ev.rightSidleRectF.centerY(), -81, 0);
        // The callback carries the old insert time and the old end time (1000, 3000), then the new
        // insert time (1000), then the new end time.
        assertTrue(h.calls.toString(), h.called("durationChanged 0,StickerEffectEntity,1000,3000,1000,"));
    }

    @Test
    public void effects() throws Exception {
        EffectTrackView ev = btv.getEffectTrackView();
        // A subtitle starting at 7000, the end of the video, is refused with a toast.
        btv.addEffectTrack(effect(new SubtitleEffectEntity(), 7000, 8000));
        assertEquals("当前位置不允许插入", ShadowToast.getTextOfLatestToast());
        SubtitleEffectEntity sub = effect(new SubtitleEffectEntity(), 1000, 3000);
        // The z values act as ids: setCombinationSubtitleEdit(4), setStickerEdit(2) and
        // deleteStickerByZValue(2) pick effects by them.
        sub.setzValue(1);
        StickerEffectEntity st = effect(new StickerEffectEntity(), 1000, 9000);
        st.setzValue(2);
        TimelineFxEffectEntity fx = effect(new TimelineFxEffectEntity(), 1000, 2000);
        fx.setzValue(3);
        CombinationSubtitleEffectEntity cs = effect(new CombinationSubtitleEffectEntity(), 1000, 2500);
        cs.setZValue(4);
        for (EffectTrackInfoEntity e : new EffectTrackInfoEntity[]{sub, st, fx, effect(new DubbingEffectEntity(), 1000, 2000), cs, effect(new SoundEffectEntity(), 4000, 5000)}) {
            btv.addEffectTrack(e);
        }
        // The sticker's 9000 end is cut back to the video's 7000 ms length when it is added.
        assertEquals(7000, st.getEndTime());   // clamped to the video
        ev.setCombinationSubtitleEdit(4);
        assertEquals(cs, ev.getEditCombinationSubtitleEntity());
        h.shot(btv, "effects");
        ev.closeEditStatus();
        // A tap on the combination subtitle's rect, offset by the row's top, reports
        // clickEditEffect and marks an effect as being edited.
        h.tap(btv, cs.getRect().centerX(), ev.getTop() + cs.getRect().centerY());
        assertTrue(h.calls.toString(), h.called("clickEditEffect") && h.calls.contains("haveEffectEdit true"));
        ev.setStickerEdit(2);
        assertEquals(st, ev.getCurrentEffectTrackInfoEntity());
        // A cut from 500 to 1500 leaves a 1000 ms cut duration on the sticker.
        ev.refreshStickerInfo(2, 500, 1500);
        assertEquals(1000, st.getCutDuration());
        ev.deleteStickerByZValue(2);
        // Sound effects are picked by insert time: 4500 falls inside the 4000 to 5000 sound, so
        // insertion there is refused.
        ev.setSoundEffectEdit(4000);
        assertEquals(SoundEffectEntity.class, ev.getSoundEffectEntity().getClass());
        assertFalse(ev.checkCanInsertSound(4500));
        ev.deleteSoundByInsertTime(4000);
        ev.deleteAllSubtitle();
        ev.setVideoTrackModel(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_STICKER);
    }

    /**
     * Fills an effect for the full span from in to end: cut end and duration are both the span's
     * length.
     */
    static <T extends EffectTrackInfoEntity> T effect(T e, long in, long end) {
        e.setInsertTime(in);
        e.setEndTime(end);
        e.setCutEndTime(end - in);
        e.setDuration(end - in);
        return e;
    }

    @Test
    public void scrollReportsCentreTime() throws Exception {
        // 243 px at 81 px per second puts the centre line at 3000 ms. Idling 1 s of clock time
        // lets the smooth scroll finish.
        btv.smoothScrollTo(243, 0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        h.shot(btv, "scrolled");
        assertEquals(3000, btv.centerLineTime, 1);
        // The listener must receive the same centre time that the view holds.
        assertTrue(h.calls.contains("onCurrentCenterTimePosition " + btv.centerLineTime));
        btv.setVideoPlay(true);
        // While playing, a touch on the track is reported as onPlayingTouchTrack.
        h.tap(btv, 300, VY);
        assertTrue(h.called("onPlayingTouchTrack"));
        btv.setVideoPlay(false);
        btv.closeAllEditStatus();
        assertFalse(vt.isEdit());
    }

    @Test
    public void pinchZoom() throws Exception {
        // These static flags allow a two-finger pinch; isSupportScale is set back to false at the
        // end so later tests keep the fixed scale.
        ScaleUtils.isSupportScale = true;
        ScaleUtils.isTriggerSingleFingerTouch = false;
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        // The first finger goes down, and then the second finger (pointer index 1) starts 5 px
        // away at 620.
        btv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, VY, 0));
        for (int i = 0; i <= 20; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            // Each of the 20 steps moves the fingers a further 30 px apart in opposite directions:
            // from 615/620 out to 15/1220, spaced 20 ms apart.
            a.x = 615 - i * 30; a.y = VY; b.x = 620 + i * 30; b.y = VY;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            btv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 2, pp, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
        // The second pointer lifts first and then the primary pointer, which ends the gesture.
        btv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
        btv.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, 15, VY, 0));
        h.idle();
        // Spreading the fingers must raise the zoom level above its starting level.
        assertTrue(ScaleUtils.currentLevel > ScaleUtils.LEVEL_0);
        assertEquals(ScaleUtils.oneSecondsPx, btv.getTimeLineView().oneSecondsPx, 0.001f);
        // Clip 1's start follows the new scale: 3000 ms times the zoomed px per second, plus the
        // 616 px where time 0 sits.
        assertEquals((int) (3000 * ScaleUtils.oneSecondsPx) + 616, vt.getVideoTrackInfoByPosition(1).getStartPositionPx());
        ScaleUtils.isSupportScale = false;
    }
}
