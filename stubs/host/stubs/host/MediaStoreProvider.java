/*
 * Keeps an in-memory SQLite table of the files under external storage. It re-syncs that table from
 * disk before each query and insert and after each update. Uris map to SQL filters by collection,
 * id and pending state. Insert creates the file before adding its row, update renames the file
 * when its name or path changes, and delete removes files along with their rows. Every entry point
 * is synchronized on the provider.
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import stubs.lib.Ffmpeg;

/**
 * Host stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks.
 * Its rows are the files under the emulated external storage: files written there by any means are
 * picked up on the next query; insert() creates the file under RELATIVE_PATH/_display_name (a free
 * "name (n).ext" if taken), openFile() opens it, delete() removes it. Collections: external
 * images/video/audio media, files and downloads. Pending rows (IS_PENDING=1) are left out of
 * collection queries; thumbnail queries (images/video "thumbnails") answer no rows. Selections
 * run as SQL over the columns below; audio/video durations and sizes come from ffprobe, image
 * sizes from ImageIO.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {"_data", "_display_name", "_size", "mime_type",
            "relative_path", "is_pending", "media_type", "date_added", "date_modified", "datetaken",
            "duration", "width", "height", "orientation", "title", "bucket_display_name",
            "bucket_id", "volume_name"};
    private static final Map<String, String> MIMES = new HashMap<>();

    static {
        String[] m = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic",
                "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "avi", "video/avi",
                "mov", "video/quicktime", "webm", "video/webm", "wmv", "video/x-ms-wmv", "flv", "video/x-flv",
                "mp3", "audio/mpeg", "wav", "audio/x-wav", "aac", "audio/aac", "m4a", "audio/mp4",
                "flac", "audio/flac", "ogg", "audio/ogg", "amr", "audio/amr", "wma", "audio/x-ms-wma",
                "pdf", "application/pdf", "txt", "text/plain", "doc", "application/msword",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel", "zip", "application/zip"};
        for (int i = 0; i < m.length; i += 2) MIMES.put(m[i], m[i + 1]);
    }

    private SQLiteDatabase db;

    /** Registers a new provider for the authority "media" (called by HostStandIns.install()). */
    public static void register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String c : COLUMNS) {
            boolean text = c.equals("mime_type") || c.equals("title") || c.equals("volume_name") || c.contains("path")
                    || c.contains("_data") || c.contains("name");
            sql.append(", ").append(c).append(text ? " TEXT" : " INTEGER").append(c.equals("_data") ? " UNIQUE" : "");
        }
        db.execSQL(sql.append(")").toString());
        return true;
    }

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    private static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = MIMES.get(ext);
        return mime != null ? mime : "application/octet-stream";
    }

    private static int mediaType(String mime) {
        if (mime == null) return 0;
        return mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
    }

    /** The collection's row filter; uri paths are volume/(images|video|audio)/media[/id], volume/file[/id], volume/downloads[/id]. */
    private static String collection(Uri uri) {
        List<String> seg = uri.getPathSegments();
        String kind = seg.size() > 1 ? seg.get(1) : "file";
        switch (kind) {
            case "images": return "media_type=1";
            case "audio": return "media_type=2";
            case "video": return "media_type=3";
            case "downloads": return "relative_path LIKE 'Download/%'";
            default: return "1";
        }
    }

    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    private static String defaultDir(Uri uri) {
        String c = collection(uri);
        return c.equals("media_type=1") ? Environment.DIRECTORY_PICTURES : c.equals("media_type=2")
                ? Environment.DIRECTORY_MUSIC : c.equals("media_type=3") ? Environment.DIRECTORY_MOVIES
                : Environment.DIRECTORY_DOWNLOADS;
    }

    private String where(Uri uri, String selection, boolean withPending) {
        long id = idOf(uri);
        String w = "(" + collection(uri) + ")" + (id >= 0 ? " AND _id=" + id : withPending ? "" : " AND is_pending=0");
        return selection == null || selection.trim().isEmpty() ? w : w + " AND (" + selection + ")";
    }

    /** Row values for a file on disk (path, name, size, mime and media facts). */
    private static ContentValues describe(File f, String mime) {
        ContentValues v = new ContentValues();
        String rootPath = root().getAbsolutePath() + "/";
        String parent = f.getParentFile().getAbsolutePath() + "/";
        String name = f.getName();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("relative_path", parent.startsWith(rootPath) ? parent.substring(rootPath.length()) : "");
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("bucket_id", f.getParentFile().getAbsolutePath().toLowerCase().hashCode());
        v.put("volume_name", MediaStore.VOLUME_EXTERNAL_PRIMARY);
        v.put("is_pending", 0);
        v.put("mime_type", mime);
        v.put("media_type", mediaType(mime));
        long now = System.currentTimeMillis();
        v.put("date_added", now / 1000);
        v.put("datetaken", now);
        measure(f, mime, v);
        return v;
    }

    private static void measure(File f, String mime, ContentValues v) {
        v.put("_size", f.length());
        v.put("date_modified", f.lastModified() / 1000);
        if (f.length() == 0) return;
        int type = mediaType(mime);
        if (type == 2 || type == 3) {
            Ffmpeg.Info info = Ffmpeg.probe(f.getAbsolutePath());
            if (info != null) {
                v.put("duration", info.durationMs);
                v.put("width", info.width);
                v.put("height", info.height);
                v.put("orientation", info.rotation);
            }
        } else if (type == 1) {
            try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
                java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
                if (readers.hasNext()) {
                    ImageReader r = readers.next();
                    r.setInput(in);
                    v.put("width", r.getWidth(0));
                    v.put("height", r.getHeight(0));
                    r.dispose();
                }
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Brings the rows in line with the files on disk. */
    private void sync() {
        List<File> files = new ArrayList<>();
        collect(root(), files);
        Map<String, Long> known = new HashMap<>();
        try (Cursor c = db.query("files", new String[]{"_data", "_size", "mime_type", "is_pending"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                File f = new File(c.getString(0));
                if (!f.isFile() && c.getInt(3) == 0) {
                    db.delete("files", "_data=?", new String[]{c.getString(0)});
                } else if (f.isFile() && f.length() != c.getLong(1)) {
                    ContentValues v = new ContentValues();
                    measure(f, c.getString(2), v);
                    db.update("files", v, "_data=?", new String[]{c.getString(0)});
                }
                known.put(c.getString(0), 0L);
            }
        }
        for (File f : files) {
            if (!known.containsKey(f.getAbsolutePath())) {
                db.insert("files", null, describe(f, mimeOf(f.getName())));
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) {
                if (!(dir.equals(root()) && f.getName().equals("Android"))) collect(f, out);
            } else {
                out.add(f);
            }
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) return new MatrixCursor(projection);
        sync();
        return db.query("files", projection, where(uri, selection, false), args, null, null, sortOrder);
    }

    @Override
    public synchronized String getType(Uri uri) {
        if (idOf(uri) < 0) return "vnd.android.cursor.dir/" + uri.getPathSegments().get(uri.getPathSegments().size() - 1);
        try (Cursor c = db.query("files", new String[]{"mime_type"}, where(uri, null, true), null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        sync();
        ContentValues in = values == null ? new ContentValues() : values;
        String name = in.getAsString("_display_name");
        String mime = in.getAsString("mime_type");
        File file;
        if (in.getAsString("_data") != null) {
            file = new File(in.getAsString("_data"));
        } else {
            if (name == null) name = in.getAsString("title") != null ? in.getAsString("title") : "media_" + System.currentTimeMillis();
            String rel = in.getAsString("relative_path");
            if (rel == null) rel = defaultDir(uri) + "/";
            file = new File(root(), rel + "/" + name);
            String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            for (int n = 1; file.exists(); n++) file = new File(root(), rel + "/" + base + " (" + n + ")" + ext);
        }
        try {
            file.getParentFile().mkdirs();
            if (!file.exists() && !file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        ContentValues row = describe(file, mime != null ? mime : mimeOf(file.getName()));
        for (String key : in.keySet()) {
            if (Arrays.asList(COLUMNS).contains(key) && !key.equals("_data") && !key.equals("_display_name")
                    && !key.equals("relative_path")) {
                row.put(key, in.getAsString(key));
            }
        }
        // None of query, insert, update or delete calls notifyChange, so content observers on
        // these uris hear of no change, unlike the platform MediaStore.
        long id = db.insert("files", null, row);
        if (id < 0) return null;
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            if (Arrays.asList(COLUMNS).contains(key)) row.put(key, values.getAsString(key));
        }
        String name = values.getAsString("_display_name"), rel = values.getAsString("relative_path");
        if (name != null || rel != null) {
            try (Cursor c = db.query("files", new String[]{"_data", "relative_path", "_display_name"}, where(uri, selection, true), args, null, null, null)) {
                if (c.moveToFirst()) {
                    File to = new File(root(), (rel != null ? rel : c.getString(1)) + "/" + (name != null ? name : c.getString(2)));
                    to.getParentFile().mkdirs();
                    if (new File(c.getString(0)).renameTo(to)) {
                        row.putAll(describe(to, values.getAsString("mime_type") != null ? values.getAsString("mime_type") : mimeOf(to.getName())));
                    }
                }
            }
        }
        int n = row.size() == 0 ? 0 : db.update("files", row, where(uri, selection, true), args);
        sync();
        return n;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        // Matching files are deleted whichever app made them, unlike the platform MediaStore from
        // Android 10, which throws RecoverableSecurityException for other apps' media.
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, selection, true), args, null, null, null)) {
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        return db.delete("files", where(uri, selection, true), args);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, null, true), null, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
