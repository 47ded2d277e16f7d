package stubs.lib;

import org.bytedeco.javacpp.Loader;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in helper (no library of its own): runs the ffmpeg and ffprobe executables that
 * org.bytedeco:ffmpeg ships for linux-x86_64 and linux-arm64, as child processes. Used by the
 * EpMedia (VideoHandle) and FMOD stand-ins and by the host media stand-ins.
 * The executables are extracted once by javacpp's Loader; their libraries have no RUNPATH, so every
 * process gets LD_LIBRARY_PATH=<that folder>; on x86_64 libva.so.2 / libva-drm.so.2 links are made.
 * Debian's libpulse0 must be installed.
 */
public final class Ffmpeg {

    private static File sDir;

    private Ffmpeg() {
    }

    /** The folder holding ffmpeg, ffprobe and their libraries. */
    public static synchronized File dir() throws IOException {
        if (sDir != null) return sDir;
        File[] dirs = Loader.cacheResources("/org/bytedeco/ffmpeg/" + Loader.getPlatform() + "/");
        File dir = dirs[0];
        for (String exe : new String[]{"ffmpeg", "ffprobe"}) {
            new File(dir, exe).setExecutable(true);
        }
        for (String lib : new String[]{"libva", "libva-drm"}) {
            File so = new File(dir, lib + ".so"), so2 = new File(dir, lib + ".so.2");
            if (so.exists() && !so2.exists()) {
                Files.createSymbolicLink(so2.toPath(), so.toPath().getFileName());
            }
        }
        return sDir = dir;
    }

    /** A process of {@code tool} ("ffmpeg" or "ffprobe") with these arguments, each one argv entry. */
    public static ProcessBuilder builder(String tool, List<String> args) throws IOException {
        File dir = dir();
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(dir, tool).getAbsolutePath());
        cmd.addAll(args);
        ProcessBuilder pb = new ProcessBuilder(cmd);
        String old = System.getenv("LD_LIBRARY_PATH");
        pb.environment().put("LD_LIBRARY_PATH", dir.getAbsolutePath() + (old == null ? "" : ":" + old));
        return pb;
    }

    /** Runs {@code ffmpeg -y <args>} and returns its exit code (-1 if it could not start). */
    public static int run(String... args) {
        List<String> list = new ArrayList<>(Arrays.asList("-hide_banner", "-loglevel", "error", "-nostdin", "-y"));
        list.addAll(Arrays.asList(args));
        try {
            Process p = builder("ffmpeg", list).redirectErrorStream(true).start();
            byte[] log = readAll(p.getInputStream());
            int code = p.waitFor();
            if (code != 0) System.err.println("ffmpeg " + list + " -> " + code + "\n" + new String(log));
            return code;
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    /** Output of {@code ffmpeg <args>} on stdout (e.g. raw PCM with "-f s16le pipe:1"), or null. */
    public static byte[] output(String... args) {
        List<String> list = new ArrayList<>(Arrays.asList("-hide_banner", "-loglevel", "error", "-nostdin"));
        list.addAll(Arrays.asList(args));
        try {
            Process p = builder("ffmpeg", list).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = readAll(p.getInputStream());
            return p.waitFor() == 0 ? out : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** Stream facts of a media file, read by ffprobe. */
    public static final class Info {
        public long durationMs;
        public int sampleRate, channels, width, height, rotation, bitrate;
        public boolean hasAudio, hasVideo;
        public String formatName = "", mime;
    }

    /** ffprobe facts of {@code path}, or null if ffprobe can't read it. */
    public static Info probe(String path) {
        try {
            Process p = builder("ffprobe", Arrays.asList("-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", path)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String json = new String(readAll(p.getInputStream()), "UTF-8");
            if (p.waitFor() != 0) return null;
            JSONObject root = new JSONObject(json);
            JSONObject format = root.optJSONObject("format");
            if (format == null) return null;
            Info info = new Info();
            info.durationMs = Math.round(format.optDouble("duration", 0) * 1000);
            info.formatName = format.optString("format_name");
            info.bitrate = format.optInt("bit_rate");
            JSONArray streams = root.optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                String type = s.optString("codec_type");
                if ("audio".equals(type) && !info.hasAudio) {
                    info.hasAudio = true;
                    info.sampleRate = s.optInt("sample_rate");
                    info.channels = s.optInt("channels");
                } else if ("video".equals(type) && !info.hasVideo
                        && s.optJSONObject("disposition") != null
                        && s.getJSONObject("disposition").optInt("attached_pic") == 0) {
                    info.hasVideo = true;
                    info.width = s.optInt("width");
                    info.height = s.optInt("height");
                    JSONArray side = s.optJSONArray("side_data_list");
                    for (int j = 0; side != null && j < side.length(); j++) {
                        if (side.getJSONObject(j).has("rotation")) {
                            info.rotation = ((side.getJSONObject(j).optInt("rotation") % 360) + 360) % 360;
                        }
                    }
                    JSONObject tags = s.optJSONObject("tags");
                    if (tags != null && tags.has("rotate")) info.rotation = tags.optInt("rotate");
                }
            }
            info.mime = mime(path, info);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static String mime(String path, Info info) {
        String f = info.formatName;
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (f.startsWith("mov")) {
            if (!info.hasVideo) return "audio/mp4";
            return "3gp".equals(ext) ? "video/3gpp" : ext.equals("mov") ? "video/quicktime" : "video/mp4";
        }
        switch (f) {
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "flac": return "audio/flac";
            case "ogg": return info.hasVideo ? "video/ogg" : "audio/ogg";
            case "aac": return "audio/aac";
            case "amr": return "audio/amr";
            case "asf": return info.hasVideo ? "video/x-ms-wmv" : "audio/x-ms-wma";
            case "avi": return "video/avi";
            case "matroska,webm": return info.hasVideo ? "video/x-matroska" : "audio/x-matroska";
            case "gif": return "image/gif";
            default: return (info.hasVideo ? "video/" : "audio/") + ext;
        }
    }
}
