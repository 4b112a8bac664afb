/*
 * Uploads a batch of local images to Alibaba Cloud OSS one after another and reports a map from
 * each input path to its stored object key. The static uploadImage starts a thread that fetches a
 * token through OssHttp, builds an OSSClient from it, and then walks the paths by recursing on the
 * index until it reaches the end or the first failure. The single instance's fields hold the
 * running batch's state, and the lock flag turns new calls into no-ops until the batch ends.
 */
package com.zendetro.loginmodule.oss;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zendetro.baseframe.base.BaseApplication;
import com.zendetro.baseframe.http.HttpParams;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class OssUpload {

    private OssUpload() {
    }

    private static class OssUploadHolder {
        private static OssUpload instance = new OssUpload();
    }

    OSS oss;
    OssHttp http = new OssHttp(BaseApplication.getInstance());
    OssBean ossBean;
    String[] imagePaths;
    /**
     * Set by startUpload; each exit path that reports a result clears it before calling the
     * callback.
     */
    boolean lock = false;
    Callback callback;
    /**
     * Maps each original path to its object key, or to itself when the file is missing; empty
     * paths get no entry.
     */
    Map<String, String> resultMap = new HashMap<>();

    /**
     * While a batch is running, this call is dropped without invoking the given callback.
     */
    public static void uploadImage(Callback callback, String... imagePaths) {
        if (!OssUploadHolder.instance.lock) {
            OssUploadHolder.instance.callback = callback;
            OssUploadHolder.instance.imagePaths = imagePaths;
            OssUploadHolder.instance.startUpload();
        }
    }

    /**
     * 开始第一步
     * 获取oss的token
     */
    private void startUpload() {
        lock = true;
        resultMap.clear();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                getToken();
            }
        };
        thread.start();
    }

    /**
     * 第二步
     * 获取oss的token,并创建oss
     */
    private void getToken() {
        http.getToken(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                lock = false;
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // 响应中含有临时凭证，不输出内容
                MLog.d("httpResult", "json received");
                // The "data" object of a successful response is parsed into the OssBean that
                // supplies the endpoint, bucket and credentials.
                if (JsonUtil.isSuccess(json)) {
                    MLog.d("oss_test", "token received");

                    ossBean = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), OssBean.class);

                    ClientConfiguration conf = new ClientConfiguration();
                    //15秒
                    conf.setConnectionTimeout(15 * 1000);
                    //15秒
                    conf.setSocketTimeout(15 * 1000);
                    //最大并发请求数
                    conf.setMaxConcurrentRequest(5);
                    //失败后最大重试次数
                    conf.setMaxErrorRetry(2);
                    // A new client is built for each batch from the fresh token, which MyProvider
                    // hands to the SDK.
                    oss = new OSSClient(BaseApplication.getInstance(), ossBean.getEndPoint(), new MyProvider(ossBean), conf);

                    uploadImage(0);
                } else {
                    lock = false;
                    callback.onError();
                }
            }
        });
    }

    /**
     * 第三步
     * 循环上传图片
     *
     * @param index 当前需要上传的图片index
     */
    private void uploadImage(int index) {
        MLog.d("oss_test", "index = " + index);
        // Past the last path, including an empty array: release the lock and report every
        // collected key.
        if (index >= imagePaths.length) {
            lock = false;
            callback.onSuccess(resultMap);
            return;
        }

        String imagePath = imagePaths[index];

        if (TextUtils.isEmpty(imagePath)) {
            uploadImage(index + 1);
            return;
        }
        File file = new File(imagePath);
        // A missing file is not uploaded; its path is mapped to itself.
        if (!file.exists()) {
            resultMap.put(imagePath, imagePath);
            uploadImage(index + 1);
            return;
        }

        //压缩图片
        String compress = HttpParams.compressImagePublic(imagePath);

        //获取imagePath的后缀
        String fileType = "";//文件的后缀

        // The suffix comes from the original path, not the compressed one; for example, "/a/b.jpg"
        // gives ".jpg", while "/a/b" and "/a/b." give an empty suffix.
        int dotIndex = imagePath.lastIndexOf(".");

        if (!(dotIndex == -1 || dotIndex == imagePath.length() - 1)) {
            //有后缀
            fileType = imagePath.substring(dotIndex);
        }

        //读取图片属性：
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compress, options);

        String fileKey = UUID.randomUUID().toString().replace("-", "");

        // The key is "[width-height]" plus the 32-character UUID hex and the suffix; for example,
        // an 800x600 "x.jpg" gives "[800-600]", then 32 hex characters, then ".jpg".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(options.outWidth);
        sb.append("-");
        sb.append(options.outHeight);
        sb.append("]");
        sb.append(fileKey);
        sb.append(fileType);

        PutObjectRequest put = new PutObjectRequest(ossBean.getBucket(), sb.toString(), compress);
        try {
            // Blocks until this upload finishes; the compressed copy is deleted only when its path
            // differs from the original, so the original file is not removed.
            oss.putObject(put);
            if (!TextUtils.equals(compress, imagePath)) {
                new File(compress).delete();
            }
            resultMap.put(imagePath, sb.toString());
            MLog.d("oss_test", imagePath + " - " + sb.toString());
            uploadImage(index + 1);
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.equals(compress, imagePath)) {
                new File(compress).delete();
            }
            // The first failed upload ends the batch; later paths are not attempted and earlier
            // keys are not reported.
            lock = false;
            callback.onError();
        }
    }

    /**
     * Builds each token from the OssBean it was given, so the credentials stay fixed for the life
     * of this client.
     */
    class MyProvider extends OSSFederationCredentialProvider {

        OssBean ossBean;

        public MyProvider(OssBean ossBean) {
            this.ossBean = ossBean;
        }

        @Override
        public OSSFederationToken getFederationToken() {
            return new OSSFederationToken(ossBean.getAccessKeyId(), ossBean.getAccessKeySecret(), ossBean.getSecurityToken(), ossBean.getExpiration());
        }
    }

    public interface Callback {
        void onSuccess(Map<String, String> resultMap);

        void onError();
    }
}
