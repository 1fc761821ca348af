package com.tencent.gamehelper.manager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.COSClient;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.gamehelper.model.UploadFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Uploads files to COS one after another on a background thread, filling each file's resourceUrl.
 * The listener is called on the main thread: with every file, in index order, once all are stored;
 * or on the first failure. When the signature has expired, the files still to store are handed
 * back to be signed again, once; a second expiry counts as a failure.
 */
public class UploadFileManager {
    private static volatile UploadFileManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnUploadListener {
        void uploadSuccess(List<UploadFile> list);

        void uploadFailed(List<UploadFile> list, int errCode, String errMsg);

        /**
         * outList: the files still to store, which need a new signature; retryList: the files
         * already stored.
         */
        void signOutOfDate(List<UploadFile> outList, List<UploadFile> retryList);
    }

    public static UploadFileManager getInstance() {
        if (instance == null) {
            synchronized (UploadFileManager.class) {
                if (instance == null) {
                    instance = new UploadFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * First upload of files; retry is 0 here and count the number of files.
     */
    public void upLoadFileList(COSClient client, List<UploadFile> files, int retry, int count, OnUploadListener listener) {
        upLoadFileList(client, files, new ArrayList<UploadFile>(), retry, count, listener);
    }

    /**
     * Upload after a new signature: outList is stored, retryList is already stored; count is the
     * number of both together.
     */
    public void upLoadFileList(final COSClient client, final List<UploadFile> outList, final List<UploadFile> retryList,
                               final int retry, int count, final OnUploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<UploadFile> stored = new ArrayList<UploadFile>(retryList);
                for (int i = 0; i < outList.size(); i++) {
                    UploadFile file = outList.get(i);
                    PutObjectRequest request = new PutObjectRequest();
                    request.setCosPath(file.destPath);
                    request.setSrcPath(file.filePath);
                    final PutObjectResult result = client.putObject(request);
                    if (result.code == PutObjectResult.CODE_SIGN_EXPIRED && retry == 0) {
                        final List<UploadFile> rest = new ArrayList<UploadFile>(outList.subList(i, outList.size()));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.signOutOfDate(rest, stored);
                            }
                        });
                        return;
                    }
                    if (result.code != 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.uploadFailed(outList, result.code, result.msg);
                            }
                        });
                        return;
                    }
                    file.resourceUrl = result.access_url;
                    stored.add(file);
                }
                Collections.sort(stored, new Comparator<UploadFile>() {
                    @Override
                    public int compare(UploadFile a, UploadFile b) {
                        return a.index - b.index;
                    }
                });
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.uploadSuccess(stored);
                    }
                });
            }
        }).start();
    }
}
