/*
 * Collects string and file parameters for one POST request, builds an OkHttp form or multipart
 * body from them, sends it asynchronously and turns the reply into an HttpResult. Callers
 * configure an instance through the chained setters, then call post(). post() moves multipart work
 * to a new thread, and postBackground() takes the client's busy flag, shows the loading dialog and
 * enqueues the call. dealResult() later runs on the main thread to dismiss the dialog, release the
 * flag, handle the logged-out status, post the result on the EventBus and delete compressed
 * temporary images. When a custom Callback is set, the raw OkHttp reply goes to it instead and
 * dealResult() is skipped.
 */
package com.zendetro.baseframe.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zendetro.baseframe.base.BaseApplication;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.baseframe.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义参数（字符串参数 + 文件参数）
 * <p/>
 * 使用方法：
 * 1. 初始化httpparams  httpParams = new HttpParams(url, baseHttpClient);
 * 2. 需要追加上传参数  httpParams.addParam(Key, Value) or httpParams.addFile(Key,FilePath);
 * 3. 再执行post
 */
public class HttpParams {

    public static final String ERROR_MSG = "呀，出错了，请重试";
    /**
     * Request code passed to startActivityForResult when the login screen is opened from an
     * Activity context.
     */
    private static final int REQUEST_CODE = 1025;
    /**
     * Time in milliseconds of the last login-screen launch; being static, the three-second guard
     * in dealResult() applies across all instances.
     */
    private static long loginTime;
    /**
     * Bound to the main looper so dialog and result handling run on the UI thread, whatever thread
     * the network callback uses.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When true, compressImagePublic() measures a renamed sibling file and returns null for images
     * of 800 KB or more instead of compressing them.
     */
    static boolean DEBUG = false;
    /**
     * Plain key/value pairs; entries with a null key or value are skipped when the body is built.
     */
    List<HttpParam> stringParamList = new ArrayList<>();
    /**
     * Key to local file path pairs; a non-empty list switches the body to multipart and adds five
     * seconds per file to each timeout.
     */
    List<HttpParam> fileParamList = new ArrayList<>();
    String url;
    Callback mCallback;
    BaseHttpClient baseHttpClient;
    /**
     * Copied unchanged into every HttpResult; stays -1 when never set.
     */
    int configKey = -1;                 //标识
    /**
     * 自定义的内容，会在httpResult中原封不动的返回
     */
    Object otherForCallback;
    /**
     * 是否提算加锁 和 显示loading UI，默认true
     */
    boolean isNeedLock;                 //是否需要加锁
    boolean isShowDialog;               //是否需要显示Loading UI
    boolean isToastMsg;                 //当接口返回异常时,是否需要显示toast提示
    boolean cancelDialog;               //当成功时，是否需要取消loading ui
    boolean forceMultipartBody;         //无文件参数，是否也强制使用multipartBody
    boolean goToLogin;                  //如果未登录时，是否需要导航到登录界面
    boolean forceNotCancelDialog;       //强制不取消Dialog
    /**
     * Taken from the owning client, so every request of that client shows and dismisses the same
     * dialog.
     */
    LoadingDialog loadingDialog;
    /**
     * Paths of compressed copies made for this request; dealResult() deletes the files and empties
     * the set.
     */
    Set<String> tempFileSet;
    // 客户端的类名，用于辨识是哪个httpResult, 用于框架使用
    String clientClassName;
    // 客户端的方法名，用于辨识是哪个httpResult, 用于框架使用
    String clientMethodName;

    /**
     * Package-private, so only code in this package creates instances; the defaults lock, show the
     * dialog, toast errors, dismiss on success, use a form body when no file is added and open the
     * login screen.
     */
    HttpParams(String url, BaseHttpClient baseHttpClient) {
        setUrl(url);
        this.baseHttpClient = baseHttpClient;
        this.loadingDialog = baseHttpClient.loadingDialog;
        this.isShowDialog = true;  // 默认true
        this.isNeedLock = true;    // 默认true
        this.isToastMsg = true;    // 默认true
        this.cancelDialog = true;
        this.forceMultipartBody = false;
        this.goToLogin = true;
        this.forceNotCancelDialog = false;
        tempFileSet = new HashSet<>();
    }

    public HttpParams setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
        return this;
    }

    public HttpParams setNeedLock(boolean needLock) {
        isNeedLock = needLock;
        return this;
    }

    public HttpParams setToastMsg(boolean toastMsg) {
        isToastMsg = toastMsg;
        return this;
    }

    /**
     * 设置请求url
     */
    public HttpParams setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置配置参数key
     */
    public HttpParams setConfigKey(int configKey) {
        this.configKey = configKey;
        return this;
    }

    /**
     * 当成功后，是否需要取消loading动画
     * 当失败时，一定会取消dialog
     */
    public HttpParams setCancelDialog(boolean cancelDialog) {
        this.cancelDialog = cancelDialog;
        return this;
    }

    public void setClientClassName(String clientClassName) {
        // Unlike most setters this returns nothing; HttpResult.match() compares the stored name
        // with a client's full class name.
        this.clientClassName = clientClassName;
    }

    public void setClientMethodName(String clientMethodName) {
        this.clientMethodName = clientMethodName;
    }

    /**
     * 设置自定义内容，当成功回调时，会原封不动的带回来
     */
    public HttpParams setOtherForCallback(Object otherForCallback) {
        this.otherForCallback = otherForCallback;
        return this;
    }

    /**
     * 设置是否强制使用multipartBody（当没有文件时，默认是表单的形式）
     */
    public HttpParams setForceMultipartBody(boolean forceMultipartBody) {
        this.forceMultipartBody = forceMultipartBody;
        return this;
    }

    /**
     * 设置当返回用户被登录时，是否要导航到登录界面
     */
    public HttpParams setGoToLogin(boolean goToLogin) {
        this.goToLogin = goToLogin;
        return this;
    }

    /**
     * 强制不cancel Dialog
     */
    public HttpParams setForceNotCancelDialog(boolean forceNotCancelDialog) {
        this.forceNotCancelDialog = forceNotCancelDialog;
        return this;
    }

    /**
     * 设置自定义callback，设置后结果直接交给该callback处理
     */
    public HttpParams setCallback(Callback callback) {
        // With a callback set, dealResult() never runs, so the dialog, the EventBus post, the
        // login handling and the temp-file cleanup are all skipped; only the lock is released.
        mCallback = callback;
        return this;
    }

    /**
     * 添加普通参数
     */
    public void addParam(String key, String value) {
        stringParamList.add(new HttpParam(key, value));
    }

    /**
     * 添加文件参数
     */
    public void addFile(String key, String value) {
        // The path is compressed only when the body is built, and a file that is missing then is
        // left out of the request.
        fileParamList.add(new HttpParam(key, value));
    }

    /**
     * 创建RequestBody
     */
    public RequestBody createRequestBody() {
        // Only used for the log line, which names the parameters (with the file paths) but not
        // their values, and always ends with a trailing '&'.
        StringBuffer sb = new StringBuffer(url + "?");
        RequestBody requestBody;
        // Multipart when forced or when any file was added; otherwise a URL-encoded form body.
        if (forceMultipartBody || !fileParamList.isEmpty()) {// fileParams不为空
            MediaType MEDIA_TYPE_FILE = MediaType.parse("file");
            MultipartBody.Builder multipartBody = new MultipartBody.Builder();
            multipartBody.setType(MultipartBody.FORM);
            for (HttpParam httpParam : stringParamList) {
                if (httpParam != null && httpParam.key != null && httpParam.value != null) {
                    multipartBody.addFormDataPart(httpParam.key, httpParam.value);
                    sb.append(httpParam.key + "&");
                }
            }
            for (HttpParam httpParam : fileParamList) {
                if (httpParam != null && httpParam.key != null && httpParam.value != null) {
                    // Gives the original path for small images or non-images, a temporary
                    // compressed copy for large images, and null for a missing file or a failed
                    // write; null drops the part.
                    String newFilePath = compressImage(httpParam.value);
                    if (newFilePath != null) {
                        // The part's filename is the full local path of the file actually sent,
                        // which may be the temporary copy.
                        multipartBody.addFormDataPart(httpParam.key, newFilePath, RequestBody.create(MEDIA_TYPE_FILE, new File(newFilePath)));
                        sb.append(httpParam.key + "=" + newFilePath + "&");
                    }
                }
            }
            MLog.w("httpParams", sb.toString());
            requestBody = multipartBody.build();
        } else {    // fileParams为空
            FormBody.Builder formBody = new FormBody.Builder();
            for (HttpParam httpParam : stringParamList) {
                if (httpParam != null && httpParam.key != null && httpParam.value != null) {
                    formBody.add(httpParam.key, httpParam.value);
                    sb.append(httpParam.key + "&");
                }
            }
            MLog.w("httpParams", sb.toString());
            requestBody = formBody.build();
        }
        return requestBody;
    }

    /**
     * 提交（有文件时在后台线程中先压缩，再提交）
     */
    public void post() {
        // Multipart bodies may compress images, which reads and writes files, so that work runs on
        // a new thread; form bodies are built on the caller's thread, and the call itself is
        // asynchronous through enqueue.
        if (forceMultipartBody || !fileParamList.isEmpty()) {// fileParams不为空
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    postBackground();
                }
            }.start();
        } else {
            postBackground();
        }
    }

    /**
     * 执行post
     */
    private void postBackground() {
        // 是否同步锁定
        if (isNeedLock) {
            // Checking and setting the flag inside one synchronized block lets only one locked
            // request per client run at a time; a locked request arriving while the flag is set
            // returns here and is never sent, with no callback at all.
            synchronized (baseHttpClient) {
                if (baseHttpClient.isLock) {
                    return;
                } else {
                    baseHttpClient.isLock = true;
                }
            }
        }
        // 是否显示对话框
        if (isShowDialog) {
            showDialog();
        }

        // Example: two files give 40 + 2 * 5 = 50 seconds for each of connect, read and write.
        int totalSecond = 40 + fileParamList.size() * 5;
        // A new OkHttpClient is built for each request so these timeouts apply only to it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(totalSecond, TimeUnit.SECONDS);
        builder.readTimeout(totalSecond, TimeUnit.SECONDS);
        builder.writeTimeout(totalSecond, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        RequestBody requestBody = createRequestBody();
        HttpHeader httpHeader = HttpHeader.getInstance();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("checkUserId", httpHeader.getUserId())
                .header("ssid", httpHeader.getUserSSID())
                .header("clientType", httpHeader.getClientType())
                .build();
        MLog.d("httpHeader", "checkUserId=" + httpHeader.getUserId() + ", clientType=" + httpHeader.getClientType());
        Callback callback = new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Without a custom callback, a network failure becomes a failed HttpResult with
                // null json, the generic message and status "500".
                if (mCallback == null) {
                    MLog.e("httpResult", "httpFail:" + (e == null ? "" : e.getMessage() == null ? "" : e.getMessage()));
                    dealResult(new HttpResult(url, null, ERROR_MSG, configKey, false, "500", otherForCallback, clientClassName, clientMethodName));
                } else {
                    // 置为空闲
                    if (isNeedLock) {
                        // The custom callback bypasses dealResult(), so the lock is released here;
                        // otherwise every later locked request on this client would be dropped.
                        baseHttpClient.isLock = false;
                    }
                    mCallback.onFailure(call, e);

                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (mCallback == null) {
                    // 解析结果
                    final String json = response.body().string();
                    MLog.i("httpResult", "json = " + json);
                    final boolean isSuccess = JsonUtil.isSuccess(json);
                    String msg = JsonUtil.GetStringByLevel(json, "msg");
                    String statusCode = JsonUtil.GetStringByLevel(json, "status");
                    // A reply without a status field is reported as "500".
                    if (TextUtils.isEmpty(statusCode)) {
                        statusCode = "500";
                    }
                    dealResult(new HttpResult(url, json, msg, configKey, isSuccess, statusCode, otherForCallback, clientClassName, clientMethodName));
                } else {
                    // 置为空闲
                    if (isNeedLock) {
                        baseHttpClient.isLock = false;
                    }
                    mCallback.onResponse(call, response);
                }
            }
        };
        client.newCall(request).enqueue(callback);
    }

    /**
     * 显示对话框
     */
    void showDialog() {
        // Posted to the main thread because postBackground() may run on the worker thread started
        // by post(); the isShowing check keeps the shared dialog from being shown twice.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理结果
     */
    void dealResult(final HttpResult httpResult) {
        // Runs on the main thread after 300 ms; the lock is released only then, so a locked client
        // stays busy for that delay after the reply arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 取消对话框
                if (!forceNotCancelDialog && (!httpResult.isSuccess() || cancelDialog)) {
                    loadingDialog.dismiss();
                }
                // 解除同步锁定
                if (isNeedLock) {
                    baseHttpClient.isLock = false;
                }

                // 异常处理（当返回结果为错误时）
                if (!httpResult.isSuccess()) {
                    // 是否显示toast消息
                    if (isToastMsg) {
                        String msg = httpResult.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            msg = ERROR_MSG;
                        }
                        // 被登录了
                        if ("5".equals(JsonUtil.GetStringByLevel(httpResult.getJson(), "status"))) {
                            msg = "您当前未登录，请先登录";
                        }
                        ToastUtil.toast(msg);
                    }
                    // 当返回结果的status为5时，清除登录信息
                    String status = JsonUtil.GetStringByLevel(httpResult.getJson(), "status");

                    // Status "5" logs the user out even when toasts are off; the login screen
                    // opens only if goToLogin is set and a login class is registered.
                    if ("5".equals(status)) {
                        // 清除登录信息
                        BaseApplication.getInstance().logout();
                        if (goToLogin) {
                            Class loginClass = HttpHeader.getInstance().getLoginClass();
                            final Context context = baseHttpClient.context;
                            if (loginClass != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                boolean canOpenLogin;
                                // 3秒内不重复打开登录界面
                                synchronized (HttpParam.class) {
                                    // Example: a second logged-out reply 2000 ms after the last
                                    // launch gives 2000 > 3000, false, so no second login screen
                                    // opens.
                                    canOpenLogin = (currentTimeMillis - loginTime) > 3000;
                                }
                                if (canOpenLogin) {
                                    //直接导航到登录界面
                                    Intent intent = new Intent(context, loginClass);
                                    // An Activity context opens the login screen for a result with
                                    // REQUEST_CODE; any other context uses startActivity.
                                    if (context instanceof Activity) {
                                        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                                    } else {
                                        context.startActivity(intent);
                                    }
                                    loginTime = currentTimeMillis;
                                }
                            }
                        }
                    }
                }

                // 消息事件
                EventBus.getDefault().post(httpResult);

                // 删除临时图片
                if (tempFileSet != null) {
                    // Synchronized because compressImage() adds to this set on the thread that
                    // builds the body.
                    synchronized (tempFileSet) {
                        for (String filePath : tempFileSet) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        tempFileSet.clear();
                    }
                }
            }
        }, 300);
    }

    /**
     * 压缩图片（对于需要发送文件的请求）
     *
     * @param oldFilePath 文件路径
     * @return 压缩过后的图片路径
     */
    @Nullable
    private String compressImage(String oldFilePath) {
        String filePath = compressImagePublic(oldFilePath);
        // Only a path that differs from the input is a new temporary file, so only that one is
        // queued for deletion.
        if (filePath != null && !TextUtils.equals(filePath, oldFilePath)) {
            // 压缩生成的临时文件，需要在httpParams结束时删
            tempFileSet.add(filePath);
        }
        return filePath;
    }

    /**
     * 图片压缩公共方法
     * <p>
     * 1. 先根据文件大小，计算缩小比例
     * 2. 再根据缩小后的像素数量计算压缩质量
     *
     * @param oldFilePath 文件路径
     * @return 压缩过后的图片路径
     */
    @Nullable
    public static String compressImagePublic(String oldFilePath) {
        File oldFile = new File(oldFilePath);
        // A missing file gives null; a file under 800 KB comes back as the same path, untouched.
        if (!oldFile.exists()) {
            return null;
        }
        if (DEBUG) {
            oldFile = new File(oldFile.getParent(), "temp_firefly_" + oldFile.getName());
        }

        // 先测量图片的宽和高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the image size is read into options; these dimensions are
        // used only for logging.
        BitmapFactory.decodeFile(oldFilePath, options);// 此时返回bm为空
        int widthSize = options.outWidth;
        int heightSize = options.outHeight;
        MLog.i("compressImage", "measure size = " + widthSize + "*" + heightSize
                + "=" + (widthSize * heightSize));
        MLog.d("compressImage", "path = " + oldFile.getPath());

        long size = oldFile.length();
        final long TEMP_SIZE = 800 * 1024;    //800 K
        MLog.i("compressImage", "oldFilePath = " + oldFilePath);
        MLog.i("compressImage", "size = " + size);

        if (size >= TEMP_SIZE) {    // 不小于800K
            // Example: a 2000000-byte file gives scale 1 + 2000000 / 819200 ≈ 3.44, which the loop
            // below halves twice, so inSampleSize is 4; a file of exactly 800 KB gives scale 2 and
            // inSampleSize 2, so every file reaching here is at least halved.
            double scale = 1 + size / (double) TEMP_SIZE;
            MLog.i("compressImage", "scale = " + scale);
            if (DEBUG) {
                return null;
            }

            // 计算 inSampleSize
            int inSampleSize = 1;
            while (scale > 1) {
                inSampleSize <<= 1;
                scale /= 2;
            }
            MLog.i("compressImage", "inSampleSize = " + inSampleSize);

            if (inSampleSize > 1) {
                options = new BitmapFactory.Options();
                options.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(oldFilePath, options);
                // A file that is no picture is sent as it is.
                if (bitmap == null) {
                    return oldFilePath;
                }
                MLog.i("compressImage", "bitmap = " + bitmap.getWidth() + "*"
                        + bitmap.getHeight() + "=" + (bitmap.getWidth() * bitmap.getHeight()));
                MLog.i("compressImage", "options = " + options.outWidth + "*"
                        + options.outHeight + "=" + (options.outWidth * options.outHeight));

                // The copy sits next to the original with a "temp_" prefix, and an earlier file of
                // that name is deleted first.
                File newFile = new File(oldFile.getParent(), "temp_" + oldFile.getName());
                final int MAX_PIXEL = 8000 * 10240;
                // Integer division: a 4000*3000 decoded bitmap gives 81920000 / 12000000 = 6,
                // while 1000*750 gives 109, capped to 100.
                int quality = Math.min(100, (MAX_PIXEL / (bitmap.getWidth() * bitmap.getHeight())));
                MLog.i("compressImage", "quality = " + quality);

                if (newFile.exists()) {
                    newFile.delete();
                }

                // PNG is kept for a ".png" extension in any case; everything else is written as
                // JPEG.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                if (oldFilePath.contains(".")) {
                    String fileType = oldFilePath.substring(oldFilePath.lastIndexOf(".") + 1);
                    if ("png".equalsIgnoreCase(fileType)) {
                        format = Bitmap.CompressFormat.PNG;
                    }

                }

                try (FileOutputStream outputStream = new FileOutputStream(newFile)) {
                    bitmap.compress(format, quality, outputStream);
                    outputStream.flush();
                    // The returned path now points to the compressed copy, which compressImage()
                    // queues for deletion.
                    oldFilePath = newFile.getPath();
                    MLog.i("compressImage", "filePath = " + oldFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write returns null, so the caller leaves this file out of the
                    // request.
                    return null;
                }
            }
        }
        return oldFilePath;
    }

    /**
     * Non-static inner class holding one key/value pair; either may be null, and such pairs are
     * skipped when the body is built.
     */
    class HttpParam {
        String key;
        String value;

        public HttpParam(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

}
