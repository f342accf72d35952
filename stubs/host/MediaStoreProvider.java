// The phone's media store (stand-in for Android's MediaProvider, the device's part, here under Robolectric): lists the
// video files in the phone's Movies folder (name, path, size) and the thumbnail the media scanner made for each.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers every query from the sorted files in the public Movies folder, numbering them from one;
 * thumbnail URIs get a freshly written small blank JPEG per video.
 */
public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
		files = files != null ? files : new File[0];
		Arrays.sort(files);
		boolean thumbnails = uri.getPath().contains("thumbnails");
		MatrixCursor cursor = new MatrixCursor(projection);
		int id = 0;
		for (File file : files) {
			if (!file.isFile()) {
				continue;
			}
			id++;
			Map<String, Object> row = new HashMap<String, Object>();
			if (thumbnails) {
				if (selectionArgs != null && !selectionArgs[0].equals(String.valueOf(id))) {
					continue;
				}
				row.put(MediaStore.Video.Thumbnails.DATA, thumbnail(file, id));
				row.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
			} else {
				row.put(MediaStore.Video.Media._ID, id);
				row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
				row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
				row.put(MediaStore.Video.Media.SIZE, file.length());
				// Width and height are fixed here, while the real media store reports each video's
				// own size.
				row.put(MediaStore.Video.Media.WIDTH, 320);
				row.put(MediaStore.Video.Media.HEIGHT, 240);
			}
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	/**
	 * 媒体扫描生成的缩略图
	 */
	private String thumbnail(File video, int id) {
		File file = new File(video.getParentFile(), ".thumbnails/" + id + ".jpg");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			return "";
		}
		return file.getAbsolutePath();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
