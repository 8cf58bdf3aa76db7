package g.q.a.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.norvira.app.bean.UpgradeBean;
import com.norvira.app.event.UpgradeFinishedEvent;
import com.norvira.app.service.DownloadService;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.d.RandomUtils;
import g.q.a.e.ApiCallback;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server for a newer build than this one; if there is one, offers it and has
 * DownloadService fetch and install it, showing its progress (the owner's UpgradeEvent subscriber hands
 * it to updateProgress, as MainActivity and WebFragment do). A forced update can't be declined.
 * UpgradeFinishedEvent is posted when the check ends without an upgrade, or the download is done or failed.
 */
public class UpdateManager {

    public Activity activity;
    public boolean forceUpdate;
    public ProgressDialog progressDialog;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void check() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/app/client/upgrade"))
                .addParams("buildCode", new RandomUtils(activity).getVersionCode())
                .build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                finished();
            }

            @Override
            public void onSuccess(String response, int id) {
                UpgradeBean bean = JsonUtils.fromJson(response, UpgradeBean.class);
                if (bean == null || bean.getData() == null || bean.getData().getAndroid() == null || activity.isFinishing()) {
                    finished();
                } else {
                    offer(bean.getData().getAndroid());
                }
            }
        });
    }

    public void offer(UpgradeBean.DataBean.AndroidBean android) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本")
                .setMessage("是否下载并安装新版本？").setCancelable(!forceUpdate)
                .setPositiveButton("更新", (d, w) -> download(android));
        if (!forceUpdate) {
            builder.setNegativeButton("取消", (d, w) -> finished()).setOnCancelListener(d -> finished());
        }
        builder.show();
    }

    public void download(UpgradeBean.DataBean.AndroidBean android) {
        activity.startService(new Intent(activity, DownloadService.class).putExtra("upgrade", android));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMax(100);
        progressDialog.setCancelable(!forceUpdate);
        progressDialog.show();
    }

    /** Progress of the download in percent (UpgradeEvent); at 100 the download is done, at -1 it failed. */
    public void updateProgress(int progress) {
        if (progressDialog == null) return;
        progressDialog.setProgress(progress);
        if (progress >= 100 || progress < 0) {
            if (progressDialog.isShowing() && !activity.isFinishing()) progressDialog.dismiss();
            progressDialog = null;
            finished();
        }
    }

    public void finished() {
        EventBus.getDefault().post(new UpgradeFinishedEvent());
    }
}
