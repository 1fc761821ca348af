/*
 * Stores a local file through a form POST to the app's backend and maps the JSON fields
 * returnCode, returnMsg and data.url into a PutObjectResult; any exception becomes code -1 instead
 * of propagating.
 */
package com.tencent.cos;

import android.content.Context;
import android.util.Base64;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.gamehelper.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent COS Android SDK: instead of COS, putObject stores the file with the
 * app's backend stand-in (POST Constants.apiBaseUrl + "/cos/upload", fields path, sign and the
 * Base64 file as data) and returns the URL it answers. putObject blocks; call it off the main
 * thread.
 */
public class COSClient {
    private final String sign;

    /**
     * Only the sign is kept: config and persistenceId are ignored, so the region set in
     * COSClientConfig has no effect here, unlike the COS SDK, where the config's end point picks
     * the region.
     */
    public COSClient(Context context, String sign, COSClientConfig config, String persistenceId) {
        this.sign = sign;
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        try {
            String requestSign = request.getSign() != null ? request.getSign() : sign;
            String body = "path=" + URLEncoder.encode(request.getCosPath(), "UTF-8")
                    + "&sign=" + URLEncoder.encode(requestSign, "UTF-8")
                    + "&data=" + URLEncoder.encode(Base64.encodeToString(readFile(request.getSrcPath()), Base64.NO_WRAP), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.apiBaseUrl + "/cos/upload").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            JSONObject root = new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
            connection.disconnect();
            result.code = root.optInt("returnCode", -1);
            result.msg = root.optString("returnMsg");
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                result.access_url = data.optString("url");
            }
        } catch (Exception e) {
            result.code = -1;
            result.msg = String.valueOf(e.getMessage());
        }
        return result;
    }

    private static byte[] readFile(String path) throws Exception {
        return readAll(new FileInputStream(new File(path)));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
