/*
 * Renders the main timeline, holding a 4 s video, a 3 s orange still and a 5 s audio track, above
 * a range selector set to 10 s with a play time of 2.5 s. It saves the page as a picture once the
 * thumbnails have loaded.
 */
package com.selranor.bottomtrackviewlib;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.selranor.bottomtrackviewlib.video.VideoTrackParentView;
import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The library's example (it has no screen of its own): a timeline with a video clip, a still image
 * and a music clip, and under it the audio range selector. Writes target/track-shots/example.png.
 * Run: mvn test -Dtest=TrackExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackExample {

    @Test
    public void show() throws Exception {
        TrackHost h = new TrackHost();
        LinearLayout page = new LinearLayout(h.activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.DKGRAY);
        BottomTrackView timeline = new BottomTrackView(h.activity);
        page.addView(timeline);
        StkAudioTrackView range = new StkAudioTrackView(h.activity, Robolectric.buildAttributeSet().build());
        page.addView(range, new LinearLayout.LayoutParams(-1, -2));
        h.activity.setContentView(page);

        // Kept so that the wait below can read each clip's loaded frames.
        VideoTrackParentView video = timeline.getVideoTrackView();
        timeline.addVideoToTrack(TrackHost.mp4(), 4000, 0, 4000, 1f, false);
        timeline.addVideoToTrack(h.png("still", Color.rgb(255, 160, 0)), 3000, 0, 3000, 1f, true);
        timeline.getAudioTrackContainerView().addOneAudioTrack("music", null, 0, 5000, 0, 5000);
        range.setDuration(10000);
        range.setPlayTime(2500);
        // Waits until the video has four per-second frames and the still has one frame, polling
        // for up to 30 s. waitFor does not fail on timeout, so only the file check below asserts.
        h.waitFor(() -> video.getVideoTrackInfoByPosition(0).getAllSecondsFrameList().size() == 4
                && video.getVideoTrackInfoByPosition(1).getVideoFrameInfoList().size() == 1);
        h.shot(page, "example");
        assertTrue(new File("target/track-shots/example.png").length() > 0);
    }
}
