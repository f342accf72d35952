/*
 * Persists one message payload as the file 'yf' in the 'message' directory under FileNameUtil's
 * base path, using FileStorage to write, read and check that it exists. saveMessageData always
 * resolves the path through the application object, while the readers use the context passed in.
 */
package com.app.util.prefs;

import android.content.Context;

import com.app.YYApplication;
import com.yy.util.file.FileNameUtil;
import com.yy.util.file.FileStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MessageFiles {
    public static void saveMessageData(String body) {
        Context context = YYApplication.getInstance();

        FileStorage.write(FileNameUtil.getBasePath(context) + "/message/", "yf", body);
    }

    public static String loadMessageData(Context context) {
        Object data = FileStorage.read(FileNameUtil.getBasePath(context) + "/message/", "yf");
        // Returns null whenever FileStorage yields anything other than a String.
        if (data instanceof String) {
            return (String) data;
        } else {
            return null;
        }
    }

    public static String getMessageFileTime(Context context) {
        String path = FileNameUtil.getBasePath(context) + "/message/";
        String fileName = path + "/yf";
        File file = new File(fileName);
        // Formats the file's last-modified time as 'yyyy-MM-dd HH:mm' in the default time zone; a
        // missing file or a non-positive timestamp gives an empty string.
        if (file.exists()) {
            long timestamp = file.lastModified();
            if (timestamp > 0) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                c.setTimeInMillis(timestamp);
                return format.format(c.getTime());
            }
        }
        return "";
    }

    public static boolean hasMessageData(Context context) {
        return FileStorage.exists(FileNameUtil.getBasePath(context) + "/message/", "yf");
    }
}
