/*
 * Gallery pick for the homework camera: MxCameraActivity opens it with "count" (the most photos)
 * and "isFromH5". The chosen pictures are uploaded like the camera's photos and handed on the same
 * way: {"imagePath":[...]} to the web page through OnSelectImgFinishedEvent, or else to the
 * teacher-check steps page. The event also closes the camera.
 */
package com.norvira.app.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvira.app.bean.ResultBean;
import com.norvira.app.event.OnSelectImgFinishedEvent;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SelectPictureActivity extends BaseActivity {

    /**
     * Read from the "isFromH5" extra; onUploaded uses it to decide whether the result goes to the
     * waiting web page or opens the steps page.
     */
    public boolean fromH5;
    /**
     * One slot for each chosen picture, in the order the picker returned them, so each upload
     * writes to its own index whatever order the answers come back in.
     */
    public String[] imagePaths;
    /**
     * The number of uploads finished so far, failed ones included; when it reaches
     * imagePaths.length the result is sent.
     */
    public int uploaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromH5 = getIntent().getBooleanExtra("isFromH5", false);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Several pictures may be chosen only when "count" is above 1; without the extra the limit
        // is 6.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("count", 6) > 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multiple choice comes as ClipData, while a single picture may come only through
            // getData(), so both are read.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // Pictures beyond the limit are dropped, e.g. 9 chosen with count 6 uploads the first 6; a
        // cancel or an empty pick gives 0, and the activity just closes.
        int count = Math.min(uris.size(), getIntent().getIntExtra("count", 6));
        if (count == 0) {
            finish();
            return;
        }
        showLoadingDialog();
        imagePaths = new String[count];
        // All uploads start at once, and the loading dialog stays up until the last one answers.
        for (int i = 0; i < count; i++) upload(i, uris.get(i));
    }

    /**
     * The picture is copied to a file first, since the upload takes a file; a failed upload is
     * recorded as "上传失败", as the camera does.
     */
    public final void upload(final int index, Uri uri) {
        // The name depends only on the index, so a later pick overwrites the cache file an earlier
        // pick left at the same index.
        File file = new File(getCacheDir(), "pick" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // A picture that cannot be read still counts as done, so the total is still reached.
            onUploaded(index, null);
            return;
        }
        OkHttpUtils.post().url(UrlUtils.getApiUrl("/app/upload")).addFile("file", file.getName(), file)
                .build().execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onUploaded(index, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean bean = JsonUtils.fromJson(response, ResultBean.class);
                        onUploaded(index, bean == null ? null : bean.getData());
                    }
                });
    }

    public final void onUploaded(int index, String url) {
        imagePaths[index] = url == null ? "上传失败" : url;
        // The count is raised before the check, so only the last answer goes on. Example: three
        // pictures with the second failing give {"imagePath":["url1","上传失败","url3"]}.
        if (++uploaded < imagePaths.length) return;
        dismissDialog();
        String param = "{\"imagePath\":" + JsonUtils.toJson(Arrays.asList(imagePaths)) + "}";
        OnSelectImgFinishedEvent event = new OnSelectImgFinishedEvent();
        if (fromH5) {
            event.data = param;
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", UrlUtils.getWebUrl("/melon/pages/teacherProof/steps"));
            intent.putExtra("imagePath", param);
            startActivity(intent);
        }
        // The event is posted in both cases; without isFromH5 its data stays unset.
        EventBus.getDefault().post(event);
        finish();
    }
}
