/*
 * Static HTTP helpers built on OkHttp, all sharing one client with a 30s connect timeout and 60s
 * read and write timeouts. Uploads run uploadVideo → uploadFile → uploadFiles: metadata fields
 * plus numbered file parts are posted as a multipart form to a fixed upload endpoint.
 * fetchVideoDetail posts a URL-encoded form through postBody. downloadFile saves a URL's body in
 * the cache directory under a name derived from the URL's MD5, reporting progress, success and
 * failure through a ResponseListener. Requests are enqueued, so callbacks run on OkHttp's
 * background threads, not the UI thread.
 */
package com.http;

import android.os.Build;

import com.app.YYApplication;
import com.app.model.BaseVideoBean;
import com.app.util.Base64Util;
import com.app.util.prefs.AppPreferences;
import com.yy.BaseApplication;
import com.yy.util.Logger;
import com.yy.util.callback.NetworkUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileHttpClient {

    /**
     * A single shared client lets every request reuse OkHttp's connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().writeTimeout(60L,
            TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(30L,
            TimeUnit.SECONDS).build();

    /**
     * 上传小视频
     */
    public static void uploadVideo(BaseVideoBean bean, Callback callback) {

        // Values are objects of mixed types; addFormFields sends each one as its toString() text.
        Map<String, Object> params = new HashMap<>();
        params.put("product", 3);
        params.put("playTime", bean.getDuration());
        params.put("timeout", 0);
        params.put("height", bean.getHeight());
        params.put("width", bean.getWidth());
        params.put("secretKey", Base64Util.buildSignature(3));
        params.put("userId", AppPreferences.getInstance().getUserId());
        uploadFile(params, bean.getFilePath(), callback);
    }

    /**
     * 上传单个文件
     */
    public static void uploadFile(Map<String, Object> params, String filename, Callback callback) {
        List<String> files = new ArrayList();
        // A null path becomes "", which names no existing file, so uploadFiles reports its file
        // error instead of throwing.
        files.add(filename == null ? "" : filename);
        uploadFiles(params, files, callback);
    }

    /**
     * 计算字符串的md5值，出错时返回"downLoadFile"
     */
    public static String md5(String string) {
        // Produces lowercase hex, two characters per byte, 32 in all. Any exception, including a
        // NullPointerException for a null input, makes it return the fixed string "downLoadFile".
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(string.getBytes("UTF-8"));
            hash = md.digest();// 进行哈希计算
            StringBuffer hexString = new StringBuffer();// 16进制返回
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff turns the signed byte into 0–255 (byte -1 becomes 255, "ff").
                // Values below 0x10 get a leading zero, so 0x0a becomes "0a" rather than "a".
                if ((0xff & hash[i]) < 0x10) {
                    hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "downLoadFile";
    }

    /**
     * The target file name comes from the URL's MD5, so downloading the same URL again overwrites
     * the same cache file. An empty file is created first and chmod 644 is started as a separate
     * process that is not waited on.
     */
    public static void downloadFile(final String url, final ResponseListener callback) {
        String path = FileNameUtil.getCacheDirectory(YYApplication.getInstance()).getAbsolutePath();
        String fileName = FileNameUtil.toFileName(md5(url));
        final File file = new File(path, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //将文件权限设为644
        String[] command = {"chmod", "644", file.getPath()};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Free space is measured before the request, and only to choose the failure message after
        // a failed response.
        long diskCacheSize = FileNameUtil.getAvailableSpace(file);
        if (Logger.enabled) {
            Logger.logError("getPath ===>" + file.getPath()
                    + "diskCacheSize =============== " + diskCacheSize + "=" + FileNameUtil.formatSize(diskCacheSize));
        }
        // Integer division truncates to whole MB: 3,000,000 bytes gives 2, which is not above 5,
        // so a failure then reports lack of space.
        final long diskCacheMb = diskCacheSize / 1024 / 1024;// 以MB计
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (Logger.enabled) {
                    Logger.logVerbose("下载失败------>" + e.toString());
                }
                // Connection-level failures use code 1001; anything that fails while handling the
                // response, including a non-2xx status, uses 1002.
                callback.onFailure(url, e, 1001, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status closes the response and throws, which sends control to the
                    // catch block below.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 when the length is unknown, and that value is passed to
                    // onLoading as the total.
                    long total = response.body().contentLength();
                    if (Logger.enabled) {
                        Logger.logVerbose("total------>" + total);
                    }
                    long current = 0;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        // Progress is reported after each chunk of up to 2048 bytes, with current
                        // being the running byte count.
                        callback.onLoading(url, total, current);
                    }
                    fos.flush();
                    //下载完成
                    callback.onSuccess(url, file);
                } catch (Exception e) {
                    if (Logger.enabled) {
                        Logger.logVerbose("下载失败------>" + e.toString());
                    }
                    callback.onFailure(url, e, 1002,
                            diskCacheMb > 5 ? "下载失败，稍后重试" : "下载失败,空间不足");
                } finally {
                    // Both streams are closed here on success or failure; errors while closing are
                    // ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param params    form表单参数
     * @param filenames 要上传的文件路径列表
     */
    public static void uploadFiles(Map<String, Object> params, List<String> filenames, final Callback callback) {
        // When the network is unavailable on an API level above 10 and a callback is given, the
        // failure is reported and nothing is sent.
        if (!new NetworkUtil(BaseApplication.getContext()).isAvailable()
                && Build.VERSION.SDK_INT > 10) {
            IOException e = new IOException("网络连接失败，请检查网络是否可用");
            if (callback != null) {
                callback.onFailure(null, e);
                return;
            }
        }
        if (filenames == null || filenames.isEmpty()) {
            IOException e = new IOException("文件为空");
            if (callback != null) {
                callback.onFailure(null, e);
                return;
            }
        }

        // Every path must be an existing regular file; the first one that fails this check aborts
        // the whole upload before any request is built.
        List<File> files = new ArrayList();
        for (String filename : filenames) {
            File file = new File(filename);
            if (!file.exists() || !file.isFile()) {
                if (callback != null) {
                    callback.onFailure(null, new IOException("文件出错"));
                }
                return;
            }
            files.add(file);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody
                .FORM);
        if (params != null) {
            addFormFields(params, builder);
        }
        // File parts are named by position (file0, file1, …) and keep each file's own name, sent
        // as application/octet-stream.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"),
                    file);
            builder.addFormDataPart("file" + i, file.getName(), fileBody);
        }
        Request request =
                new Request.Builder().url("http://video.example/upload").post(builder.build()).build();
        // OkHttp results are passed through to the caller's Callback unchanged; with a null
        // callback they are dropped.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /**
     * 添加form表单参数
     */
    private static void addFormFields(Map<String, Object> params, MultipartBody.Builder form) {
        // Null values are sent as empty strings; other values as their toString(), so the Integer
        // 3 is sent as "3".
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();
                form.addPart(MultipartBody.Part.createFormData(name, value == null ? "" : value
                        .toString()));
            }
        }
    }

    /**
     * 获取上传小视频的一些基本信息
     */
    public static void fetchVideoDetail( Callback callback) {
        // Unlike uploadVideo, this uses string values and a URL-encoded form, to which buildForm
        // adds format=json.
        Map<String, String> params = new HashMap<>();
        params.put("product", "3");
        params.put("secretKey", Base64Util.buildSignature(3));
        params.put("userId", AppPreferences.getInstance().getUserId());
        postBody("http://video.example/videoDetail", buildForm(params), callback);
    }

    /**
     * 以POST方式提交请求体
     */
    public static void postBody(String url, RequestBody requestBody,
                                final Callback callback) {
        // Same network check as uploadFiles: when offline on an API level above 10 with a callback
        // present, the failure is reported and the method returns early.
        if (!new NetworkUtil(BaseApplication.getContext()).isAvailable()
                && Build.VERSION.SDK_INT > 10) {
            IOException e = new IOException("网络连接失败，请检查网络是否可用");
            if (callback != null) {
                callback.onFailure(null, e);
                return;
            }
        }
        Request request = new Request.Builder().post(requestBody).url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /**
     * 构建表单请求体
     */
    private static RequestBody buildForm(Map<String, String> params) {
        // The format=json field is always added after the caller's entries.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> kv : params.entrySet()) {
            builder.add(kv.getKey(), kv.getValue());
        }
        builder.add("format", "json");
        return builder.build();
    }

}
