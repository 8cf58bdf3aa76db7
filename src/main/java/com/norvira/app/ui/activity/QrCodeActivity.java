/*
 * Runs a camera code scanner and sends each decoded text, whether from the camera or from a picked
 * gallery image, through handleScanResult. When the screen was opened with isFromH5, the text,
 * empty or not, is posted on EventBus as a ScanResultEvent and the screen closes. Otherwise, http
 * links on the lessons.example host or its subdomains go to fetchResultFromUrl, other http links
 * open in NormalWebActivity, and anything else shows an error toast. fetchResultFromUrl reads a
 * path from the server reply and either posts a "lesson" string event or opens WebActivity with
 * the session token appended.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvira.app.R;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.event.ScanResultEvent;
import com.norvira.app.global.MxApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.StatusBarUtils;

import com.google.zxing.Result;
import com.hjq.toast.ToastUtils;
import com.king.zxing.config.CameraConfig;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

public class QrCodeActivity extends CaptureActivity implements View.OnClickListener {

    public RelativeLayout titleLayout;
    public TextView galleryText;
    public FrameLayout flBack;
    public TextView lightStatusText;
    public ImageView flashlightIcon;
    /**
     * Set from the isFromH5 extra, defaulting to false when it is absent; handleScanResult uses it
     * to choose between posting the raw text as an event and acting on the text here.
     */
    public boolean fromH5;

    @Override
    public boolean onScanResultCallback(Result result) {
        // Camera decodes use the same handling as gallery images; the boolean is handed back to
        // the scanning library and is true only for text that could not be used.
        return handleScanResult(result.getText());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    //配置并启动扫码
    @Override
    public void initCameraScan() {
        super.initCameraScan();
        // Decoder settings: all supported formats, vertical codes and luminance-inverted codes are
        // tried; full-area scanning is off, so only a centred area at ratio 0.8 with zero offsets
        // is analysed.
        DecodeConfig scanOptions = new DecodeConfig();
        scanOptions.setHints(DecodeFormatManager.ALL_HINTS);
        scanOptions.setSupportVerticalCode(true);
        scanOptions.setSupportLuminanceInvert(true);
        scanOptions.setAreaRectRatio(0.8f);
        scanOptions.setAreaRectVerticalOffset(0);
        scanOptions.setAreaRectHorizontalOffset(0);
        scanOptions.setFullAreaScan(false);
        // The scan object comes from the base class set up by super.initCameraScan, so that call
        // must come first; every setting is applied before startCamera so the first frames already
        // use it.
        CameraScan scanConfig = getCameraScan();
        scanConfig.setPlayBeep(true);
        scanConfig.setVibrate(true);
        scanConfig.setCameraConfig(new CameraConfig());
        scanConfig.setNeedAutoZoom(false);
        scanConfig.setNeedTouchZoom(true);
        // Registers this activity so decoded results reach onScanResultCallback.
        scanConfig.setOnScanResultCallback(this);
        scanConfig.setAnalyzer(new MultiFormatAnalyzer(scanOptions));
        scanConfig.setAnalyzeImage(true);
        scanConfig.startCamera();
    }

    //初始化布局
    public final void initView() {
        StatusBarUtils.makeTransparent(this);
        titleLayout = findViewById(R.id.rl_qr_code_title);
        galleryText = findViewById(R.id.tv_qr_code_galley);
        flBack = findViewById(R.id.fl_back);
        lightStatusText = findViewById(R.id.tv_light_status);
        flashlightIcon = findViewById(R.id.ivFlashlight);
        flBack.setOnClickListener(this);
        galleryText.setOnClickListener(this);
        // makeTransparent lets content draw under the status bar, so the title bar's top margin is
        // set to the status bar height; the cast assumes the title's parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(this);
        titleLayout.setLayoutParams(params);
    }

    //切换手电筒后更新提示文字
    @Override
    public void onClickFlashlight() {
        super.onClickFlashlight();
        // The torch state is read after the base class has toggled it, so the label matches the
        // current torch state.
        if (getCameraScan().isTorchEnabled()) {
            lightStatusText.setText("轻触关闭");
        } else {
            lightStatusText.setText("轻触照亮");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2022 is the request code that onClick uses when it launches the gallery picker; data
        // carries the chosen image's content Uri.
        if (requestCode == 2022 && data != null) {
            Uri uri = data.getData();
            // The Uri is turned into a file path and the code is decoded from disk; a null or
            // empty result is treated as unrecognised by handleScanResult, or posted as "" when
            // fromH5 is set.
            String imgPath = com.luck.picture.lib.utils.PictureFileUtils.getPath(this, uri);
            String result = com.king.zxing.util.CodeUtils.parseCode(imgPath);
            LogUtils.print("path=" + imgPath+"    result="+result);
            handleScanResult(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.ivFlashlight:
                onClickFlashlight();
                break;
            case R.id.tv_qr_code_galley:
                // Asks any app that can return an openable image; the reply arrives in
                // onActivityResult under request code 2022.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 2022);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        fromH5 = getIntent().getBooleanExtra("isFromH5", false);
    }

    public final void fetchResultFromUrl(String url) {
        LogUtils.print(url);
        // GET request to the scanned URL, tagged with this activity; the reply is parsed as JSON
        // into ResultBean.
        OkHttpUtils.get().url(url).tag(this).build().execute(new ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                ToastUtils.show("请检查网络或稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.print(response);
                ResultBean result = JsonUtils.fromJson(response, ResultBean.class);
                // A non-null data value acts as a path: exactly "home/lesson" posts the string
                // "lesson" on EventBus, while "/course/7" is appended to the fixed base, giving
                // ".../melon/course/7", which opens with the token. The screen closes in both
                // cases; a null value leaves it open with a toast.
                if (result.getData() != null) {
                    String data = result.getData().toString();
                    if (TextUtils.equals(data, "home/lesson")) {
                        EventBus.getDefault().post("lesson");
                    } else {
                        String successUrl = "https://app.lessons.example/melon" + data;
                        openWebWithToken(successUrl);
                    }
                    finish();
                } else {
                    ToastUtils.show("此二维码无法识别");
                }
            }
        });
    }

    public final boolean handleScanResult(String result) {
        LogUtils.print(result);
        // In H5 mode nothing is checked here; a null result becomes "" so receivers always get a
        // string.
        if (fromH5) {
            ScanResultEvent event = new ScanResultEvent();
            event.data = TextUtils.isEmpty(result) ? "" : result;
            EventBus.getDefault().post(event);
        } else {
            // Lesson-host links are resolved on the server; finish is skipped here because
            // fetchResultFromUrl closes the screen only once a usable reply arrives.
            if (!TextUtils.isEmpty(result) && result.startsWith("http") && isLessonsHost(result)) {
                fetchResultFromUrl(result);
                return false;
            }
            // Any other text starting with "http", which also covers "https", opens in
            // NormalWebActivity.
            if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                Intent intent = new Intent(this, NormalWebActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            } else {
                ToastUtils.show("此二维码无法识别");
                // Vibration is turned off after a failed read; this is the only path that returns
                // true, and finish is skipped, so the scanner stays open.
                getCameraScan().setVibrate(false);
                return true;
            }
        }
        // Reached after the H5 event is posted or after NormalWebActivity is launched.
        finish();
        return false;
    }

    private static boolean isLessonsHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("lessons.example") || host.endsWith(".lessons.example");
    }

    public final void openWebWithToken(String url) {
        try {
            URL parsedUrl = new URL(url);
            String query = parsedUrl.getQuery();
            String successUrl;
            if (TextUtils.isEmpty(query)) {
                successUrl = url + "?token=" + MxApplication.token;
            } else {
                successUrl = url + "&token=" + MxApplication.token;
            }
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", successUrl);
            startActivity(intent);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
