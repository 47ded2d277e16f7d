/*
 * Every public method first checks its arguments and input files; on any bad one it calls fail,
 * which posts onFailure only when a listener is given, and returns. Otherwise it turns the EpVideo
 * or EpAudio fields into ffmpeg arguments or a filter graph. It then hands them to run with the
 * expected output length in milliseconds, a value used only to scale progress. run executes on one
 * shared pool of daemon threads, so the JVM can exit while an edit is still running.
 */
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stark.common.basic.media.video.VideoFormat;
import stubs.lib.Ffmpeg;

/**
 * Stand-in for EpMedia's EpEditor (package VideoHandle, not served by any registry). Each call
 * checks its inputs, returns at once and runs one real ffmpeg process (org.bytedeco's build, see
 * stubs.lib.Ffmpeg) on a background thread, built as an argument list (a filter is one argument).
 * Progress is ffmpeg's out_time over the expected output length; exit 0 with a non-empty output
 * is onSuccess, anything else onFailure. Every callback is posted to the main looper.
 */
public class EpEditor {

    public enum PTS {VIDEO, AUDIO, ALL}

    public enum Format {MP3, MP4}

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EpEditor");
        t.setDaemon(true);
        return t;
    });

    private static String f(double v) {
        return String.format(Locale.US, "%.3f", v);
    }

    private static String ext(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    private static long durationMs(String path) {
        Ffmpeg.Info info = Ffmpeg.probe(path);
        return info == null ? 0 : info.durationMs;
    }

    /** Video and audio encoder options for a video container (no libx264 in this ffmpeg). */
    static List<String> videoCodecs(String out) {
        String audio = ext(out).equals("avi") ? "libmp3lame" : ext(out).equals("mkv") ? "ac3" : "aac";
        return Arrays.asList("-c:v", "mpeg4", "-q:v", "3", "-c:a", audio);
    }

    /** atempo takes 0.5..100: lower factors are split into steps of 0.5. */
    static String atempo(float factor) {
        StringBuilder sb = new StringBuilder();
        double x = factor;
        while (x < 0.5) {
            sb.append("atempo=0.5,");
            x /= 0.5;
        }
        return sb.append("atempo=").append(f(x)).toString();
    }

    private static void addInput(List<String> args, String path, boolean clipped, float start, float dur) {
        if (clipped) {
            args.addAll(Arrays.asList("-ss", f(start), "-t", f(dur)));
        }
        args.addAll(Arrays.asList("-i", path));
    }

    private static boolean badInput(String path) {
        return path == null || !new File(path).isFile();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void fail(OnEditorListener l) {
        if (l != null) post(l::onFailure);
    }

    /** Runs "ffmpeg args out" in the background; expectedMs (0 if unknown) scales the progress. */
    private static void run(List<String> args, String out, long expectedMs, OnEditorListener l) {
        EXECUTOR.execute(() -> {
            boolean ok = false;
            try {
                File outFile = new File(out);
                if (outFile.getParentFile() != null) outFile.getParentFile().mkdirs();
                List<String> cmd = new ArrayList<>(Arrays.asList("-hide_banner", "-loglevel", "error", "-nostdin", "-y",
                        "-progress", "pipe:1", "-nostats"));
                cmd.addAll(args);
                cmd.add(out);
                Process p = Ffmpeg.builder("ffmpeg", cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        if (line.startsWith("out_time_us=") && expectedMs > 0 && l != null) {
                            try {
                                float progress = Math.max(0f, Math.min(1f,
                                        Long.parseLong(line.substring(12)) / 1000f / expectedMs));
                                post(() -> l.onProgress(progress));
                            } catch (NumberFormatException ignored) {
                                // "N/A" before the first frame
                            }
                        }
                    }
                }
                ok = p.waitFor() == 0 && outFile.length() > 0;
            } catch (Exception e) {
                ok = false;
            }
            if (l != null) {
                if (ok) post(l::onSuccess);
                else post(l::onFailure);
            }
        });
    }

    // ---- video ----

    public static void exec(EpVideo v, OutputOption o, OnEditorListener l) {
        if (v == null || badInput(v.path) || o == null || (v.clipped && v.clipDuration <= 0)) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>();
        addInput(args, v.path, v.clipped, v.clipStart, v.clipDuration);
        List<String> vf = new ArrayList<>();
        if (v.cropped) {
            vf.add("crop=" + even(v.cropW) + ":" + even(v.cropH) + ":" + even(v.cropX) + ":" + even(v.cropY));
        }
        switch (((v.rotation % 360) + 360) % 360) {
            case 90: vf.add("transpose=1"); break;
            case 180: vf.add("hflip,vflip"); break;
            case 270: vf.add("transpose=2"); break;
            default: break;
        }
        if (v.flip) vf.add("hflip");
        vf.addAll(v.filters);
        if (!vf.isEmpty()) args.addAll(Arrays.asList("-vf", String.join(",", vf)));
        args.addAll(videoCodecs(o.outPath));
        run(args, o.outPath, v.clipped ? (long) (v.clipDuration * 1000) : durationMs(v.path), l);
    }

    private static int even(float v) {
        return 2 * Math.round(v / 2);
    }

    public static void merge(List<EpVideo> vs, OutputOption o, OnEditorListener l) {
        if (vs == null || vs.isEmpty() || o == null) {
            fail(l);
            return;
        }
        for (EpVideo v : vs) {
            if (badInput(v.path) || (v.clipped && v.clipDuration <= 0)) {
                fail(l);
                return;
            }
        }
        Ffmpeg.Info first = Ffmpeg.probe(vs.get(0).path);
        if (first == null || !first.hasVideo) {
            fail(l);
            return;
        }
        boolean turned = first.rotation == 90 || first.rotation == 270;
        int w = even(turned ? first.height : first.width), h = even(turned ? first.width : first.height);
        List<String> args = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        StringBuilder pads = new StringBuilder();
        long total = 0;
        for (int i = 0; i < vs.size(); i++) {
            EpVideo v = vs.get(i);
            addInput(args, v.path, v.clipped, v.clipStart, v.clipDuration);
            Ffmpeg.Info info = Ffmpeg.probe(v.path);
            if (info == null || !info.hasVideo) {
                fail(l);
                return;
            }
            long len = v.clipped ? (long) (v.clipDuration * 1000) : info.durationMs;
            total += len;
            graph.append('[').append(i).append(":v]scale=").append(w).append(':').append(h)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(w).append(':').append(h)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30,format=yuv420p[v").append(i).append("];");
            if (info.hasAudio) {
                graph.append('[').append(i).append(":a]aresample=44100,aformat=channel_layouts=stereo[a").append(i).append("];");
            } else {
                graph.append("anullsrc=r=44100:cl=stereo,atrim=duration=").append(f(len / 1000.0)).append("[a").append(i).append("];");
            }
            pads.append("[v").append(i).append("][a").append(i).append(']');
        }
        graph.append(pads).append("concat=n=").append(vs.size()).append(":v=1:a=1[v][a]");
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v]", "-map", "[a]"));
        args.addAll(videoCodecs(o.outPath));
        run(args, o.outPath, total, l);
    }

    public static void demuxer(String in, String out, Format format, OnEditorListener l) {
        if (badInput(in) || out == null || format == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-i", in));
        args.addAll(format == Format.MP3 ? Arrays.asList("-vn", "-c:a", "libmp3lame") : Arrays.asList("-an", "-c:v", "copy"));
        run(args, out, durationMs(in), l);
    }

    public static void reverse(String in, String out, boolean video, boolean audio, OnEditorListener l) {
        if (badInput(in) || out == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-i", in));
        args.addAll(video ? Arrays.asList("-vf", "reverse", "-c:v", "mpeg4", "-q:v", "3") : Arrays.asList("-c:v", "copy"));
        args.addAll(audio ? Arrays.asList("-af", "areverse", "-c:a", "aac") : Arrays.asList("-c:a", "copy"));
        run(args, out, durationMs(in), l);
    }

    public static void changePTS(String in, String out, float times, PTS pts, OnEditorListener l) {
        if (badInput(in) || out == null || times <= 0 || pts == null) {
            fail(l);
            return;
        }
        Ffmpeg.Info info = Ffmpeg.probe(in);
        if (info == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-i", in));
        if (pts != PTS.AUDIO && info.hasVideo) args.addAll(Arrays.asList("-vf", "setpts=PTS/" + f(times)));
        if (pts != PTS.VIDEO && info.hasAudio) args.addAll(Arrays.asList("-af", atempo(times)));
        args.addAll(videoCodecs(out));
        run(args, out, pts == PTS.AUDIO && info.hasVideo ? info.durationMs : (long) (info.durationMs / times), l);
    }

    public static void changePTSBySegment(String in, String out, List<EpTimeSpeed> segs, PTS pts, OnEditorListener l) {
        Ffmpeg.Info info = badInput(in) ? null : Ffmpeg.probe(in);
        if (info == null || !info.hasVideo || out == null || segs == null || segs.isEmpty() || pts == null) {
            fail(l);
            return;
        }
        List<EpTimeSpeed> sorted = new ArrayList<>(segs);
        sorted.sort((a, b) -> Long.compare(a.getStartMs(), b.getStartMs()));
        // every range of the file, the gaps between the segments at speed 1
        List<EpTimeSpeed> pieces = new ArrayList<>();
        long at = 0;
        for (EpTimeSpeed s : sorted) {
            if (s.getSpeed() <= 0 || s.getEndMs() <= s.getStartMs()) {
                fail(l);
                return;
            }
            if (s.getStartMs() > at) pieces.add(new EpTimeSpeed(at, s.getStartMs(), 1f));
            pieces.add(new EpTimeSpeed(Math.max(at, s.getStartMs()), Math.min(s.getEndMs(), info.durationMs), s.getSpeed()));
            at = Math.max(at, s.getEndMs());
        }
        if (at < info.durationMs) pieces.add(new EpTimeSpeed(at, info.durationMs, 1f));
        StringBuilder graph = new StringBuilder();
        StringBuilder pads = new StringBuilder();
        long total = 0;
        int n = 0;
        for (EpTimeSpeed p : pieces) {
            if (p.getEndMs() <= p.getStartMs()) continue;
            float vs = pts == PTS.AUDIO ? 1f : p.getSpeed(), as = pts == PTS.VIDEO ? 1f : p.getSpeed();
            String range = "start=" + f(p.getStartMs() / 1000.0) + ":end=" + f(p.getEndMs() / 1000.0);
            graph.append("[0:v]trim=").append(range).append(",setpts=PTS-STARTPTS,setpts=PTS/").append(f(vs)).append("[v").append(n).append("];");
            pads.append("[v").append(n).append(']');
            if (info.hasAudio) {
                graph.append("[0:a]atrim=").append(range).append(",asetpts=PTS-STARTPTS,").append(atempo(as)).append("[a").append(n).append("];");
                pads.append("[a").append(n).append(']');
            }
            total += (long) ((p.getEndMs() - p.getStartMs()) / vs);
            n++;
        }
        graph.append(pads).append("concat=n=").append(n).append(":v=1:a=").append(info.hasAudio ? 1 : 0)
                .append(info.hasAudio ? "[vc][a];[vc]fps=30[v]" : "[vc];[vc]fps=30[v]");
        List<String> args = new ArrayList<>(Arrays.asList("-i", in, "-filter_complex", graph.toString(), "-map", "[v]"));
        if (info.hasAudio) args.addAll(Arrays.asList("-map", "[a]"));
        args.addAll(videoCodecs(out));
        run(args, out, total, l);
    }

    public static void video2Gif(String in, String out, int width, int startMs, int endMs, float fps, OnEditorListener l) {
        if (badInput(in) || out == null || endMs <= startMs || width <= 0 || fps <= 0) {
            fail(l);
            return;
        }
        float dur = (endMs - startMs) / 1000f;
        List<String> args = new ArrayList<>();
        addInput(args, in, true, startMs / 1000f, dur);
        args.addAll(Arrays.asList("-vf", "fps=" + f(fps) + ",scale=" + width
                + ":-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse"));
        run(args, out, endMs - startMs, l);
    }

    public static void videoCompress(String in, String out, int width, int height, int bitrate, OnEditorListener l) {
        if (badInput(in) || out == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-i", in, "-vf",
                "scale=" + (width <= 0 ? -2 : even(width)) + ":" + (height <= 0 ? -2 : even(height)),
                "-c:v", "mpeg4", "-b:v", String.valueOf(bitrate), "-c:a", "aac"));
        run(args, out, durationMs(in), l);
    }

    public static void videoFormatConvert(String in, String out, VideoFormat format, OnEditorListener l) {
        if (badInput(in) || out == null || format == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-i", in));
        args.addAll(videoCodecs(format.getSuffix()));
        run(args, out, durationMs(in), l);
    }

    // ---- audio ----

    private static boolean badAudio(List<EpAudio> as) {
        if (as == null || as.isEmpty()) return true;
        for (EpAudio a : as) {
            if (a == null || badInput(a.path) || (a.clipped && a.clipDuration <= 0)) return true;
        }
        return false;
    }

    private static long lengthMs(EpAudio a) {
        return a.clipped ? (long) (a.clipDuration * 1000) : durationMs(a.path);
    }

    public static void audioConcat(List<EpAudio> as, String out, OnEditorListener l) {
        if (badAudio(as) || out == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        StringBuilder pads = new StringBuilder();
        long total = 0;
        for (int i = 0; i < as.size(); i++) {
            EpAudio a = as.get(i);
            addInput(args, a.path, a.clipped, a.clipStart, a.clipDuration);
            graph.append('[').append(i).append(":a]aresample=44100,aformat=sample_fmts=fltp:channel_layouts=stereo[a")
                    .append(i).append("];");
            pads.append("[a").append(i).append(']');
            total += lengthMs(a);
        }
        graph.append(pads).append("concat=n=").append(as.size()).append(":v=0:a=1[out]");
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]"));
        args.addAll(Ffmpeg.audioCodec(out));
        run(args, out, total, l);
    }

    public static void audioMix(List<EpAudio> as, String out, OnEditorListener l) {
        if (badAudio(as) || out == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>();
        StringBuilder pads = new StringBuilder();
        long longest = 0;
        for (int i = 0; i < as.size(); i++) {
            EpAudio a = as.get(i);
            addInput(args, a.path, a.clipped, a.clipStart, a.clipDuration);
            pads.append('[').append(i).append(":a]");
            longest = Math.max(longest, lengthMs(a));
        }
        args.addAll(Arrays.asList("-filter_complex", pads + "amix=inputs=" + as.size() + ":duration=longest[out]", "-map", "[out]"));
        args.addAll(Ffmpeg.audioCodec(out));
        run(args, out, longest, l);
    }

    public static void audioFormatConvert(String in, String out, OnEditorListener l) {
        if (badInput(in) || out == null) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-i", in, "-vn"));
        args.addAll(Ffmpeg.audioCodec(out));
        run(args, out, durationMs(in), l);
    }

    public static void audioExec(EpAudio a, String out, OnEditorListener l) {
        if (a == null || badAudio(Collections.singletonList(a)) || out == null || a.pitch <= 0 || a.tempo <= 0) {
            fail(l);
            return;
        }
        List<String> args = new ArrayList<>();
        addInput(args, a.path, a.clipped, a.clipStart, a.clipDuration);
        List<String> af = new ArrayList<>();
        if (a.pitch != 1f) {
            int sr = a.sampleRate > 0 ? a.sampleRate : sampleRate(a.path);
            af.add("asetrate=" + Math.round(sr * a.pitch) + ",aresample=" + sr);
        }
        if (a.tempo / a.pitch != 1f) af.add(atempo(a.tempo / a.pitch));
        if (!af.isEmpty()) args.addAll(Arrays.asList("-af", String.join(",", af)));
        args.add("-vn");
        args.addAll(Ffmpeg.audioCodec(out));
        run(args, out, (long) (lengthMs(a) / a.tempo), l);
    }

    private static int sampleRate(String path) {
        Ffmpeg.Info info = Ffmpeg.probe(path);
        return info == null || info.sampleRate <= 0 ? 44100 : info.sampleRate;
    }
}
