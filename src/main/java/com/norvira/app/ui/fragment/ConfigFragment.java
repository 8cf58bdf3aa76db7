/*
 * Lets the user choose the API host and the page host. A spinner offers fixed environments, an
 * EditText may override the page host, and the save button writes the choice into UrlUtils and
 * persisted preferences, then posts an ActivityBean on EventBus. initData shows the current
 * host and calls setupSpinner. selectedHost and selectedAppHost start from the stored values and
 * change only through the spinner.
 */
package com.norvira.app.ui.fragment;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.ActivityBean;

import com.hjq.toast.ToastUtils;

import mx.client.common.ui.base.BaseFragment;
import g.q.a.g.SpUtils;
import g.q.a.g.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfigFragment extends BaseFragment {
    @BindView(R.id.spinner1)
    public Spinner spinnertext;
    @BindView(R.id.et_test_host)
    public EditText editText;
    @BindView(R.id.tv_title3)
    public TextView tvCurrentTitle;
    @BindView(R.id.tv_save_config)
    public TextView tvSave;
    public String selectedHost;//保存时写入SAVE_HOST
    public String selectedAppHost;//保存时写入SAVE_HOST_HTML

    public boolean ignoreNextSelection = true;  // 标志位，首次选中行为忽略

    /**
     * The three lists are parallel: index i of spinnerLabels, hostUrls and appUrls describes one
     * environment, and index 0 is a placeholder in all three.
     */
    public List<String> hostUrls = new ArrayList<>();
    public List<String> appUrls = new ArrayList<>();
    public List<String> spinnerLabels = new ArrayList<>(); // 设置下拉框的内容

    public ArrayAdapter<String> spinnerAdapter; // 声明适配器

    @Override
    public int getLayoutId() {
        return R.layout.fragment_config;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        String savedHost = (String) SpUtils.get(context, "SAVE_HOST", "");
        String savedAppHost = (String) SpUtils.get(context, "SAVE_HOST_HTML", "");
        // The stored page host is copied into the EditText only when it contains "192"; any other
        // saved value leaves the box empty.
        if (savedAppHost != null && !"".equals(savedAppHost)) {
            if (savedAppHost.contains("192")) {
                editText.setText(savedAppHost);
            }
        }
        // The heading shows the stored SAVE_HOST, or UrlUtils.host when nothing is stored.
        if (savedHost != null && !"".equals(savedHost)) {
            tvCurrentTitle.setText("当前域名地址：\n\n" + savedHost);
        } else {
            tvCurrentTitle.setText("当前域名地址：\n\n" + UrlUtils.host);
        }
        setupSpinner();

        // Seeding the selections from storage means that saving without touching the spinner
        // writes the same hosts back.
        selectedHost = (String) SpUtils.get(context, "SAVE_HOST", "");
        selectedAppHost = (String) SpUtils.get(context, "SAVE_HOST_HTML", "");
    }

    public final void setupSpinner() {
        spinnerLabels.add("选择环境配置");
        spinnerLabels.add("测试环境：https://test-api.example");
        spinnerLabels.add("正式环境：https://api.example");
        spinnerLabels.add("预发布环境：https://pre-api.example");

        // hostUrls and appUrls repeat the placeholder text at index 0, so lookups by spinner
        // position stay aligned with spinnerLabels.
        hostUrls.add("选择环境配置");
        hostUrls.add("https://test-api.example");
        hostUrls.add("https://api.example");
        hostUrls.add("https://pre-api.example");

        // 页面URL
        appUrls.add("选择环境配置");
        appUrls.add("https://test-web.example");
        appUrls.add("https://web.example");
        appUrls.add("https://pre-web.example");
        // Spinner适配
        spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerLabels);
        // 设置下拉框列表的风格
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将适配器加入到下拉列表中
        spinnertext.setAdapter(spinnerAdapter);

        spinnertext.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 忽略第一次选中事件
                if (ignoreNextSelection) {
                    // Setting the adapter makes the spinner report its initial position 0, which
                    // must not count as a choice.
                    ignoreNextSelection = false;
                    return;
                }
                if (hostUrls.get(i).contains("选择环境配置")) {
                    return;
                }

                adapterView.setVisibility(View.VISIBLE);
                selectedHost = hostUrls.get(i);
                selectedAppHost = appUrls.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //下拉列表的触摸监听
        spinnertext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the spinner still handles it
                // normally.
                return false;
            }
        });

        //下拉列表的焦点改变监听
        spinnertext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gainFocus) {
                view.setVisibility(View.VISIBLE);
            }
        });

    }


    @OnClick(R.id.tv_save_config)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_save_config) {
            // The page host comes from the EditText when that text is usable, otherwise from
            // selectedAppHost. When both are empty, the stored page host is untouched.
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {

                if (text.length()<18){
                    ToastUtils.show("地址有误，重新配置");
                    if (!TextUtils.isEmpty(selectedAppHost)) {
                        UrlUtils.htmlHost=selectedAppHost;
                        SpUtils.put(context, "SAVE_HOST_HTML", selectedAppHost);
                    }
                }else {
                    try {
                        // The URL constructor only checks syntax and that the protocol is known,
                        // so a long string with no protocol ends in MalformedURLException and
                        // falls back.
                        new URL(text);
                        UrlUtils.htmlHost=text;
                        SpUtils.put(context, "SAVE_HOST_HTML", text);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        ToastUtils.show("地址有误，重新配置");
                        if (!TextUtils.isEmpty(selectedAppHost)) {
                            UrlUtils.htmlHost=selectedAppHost;
                            SpUtils.put(context, "SAVE_HOST_HTML", selectedAppHost);
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(selectedAppHost)) {
                    UrlUtils.htmlHost=selectedAppHost;
                    SpUtils.put(context, "SAVE_HOST_HTML", selectedAppHost);
                }
            }
            // The API host is saved independently of the EditText outcome, and only when a
            // selection exists.
            if (!TextUtils.isEmpty(selectedHost)) {
                UrlUtils.host = selectedHost;
                SpUtils.put(context, "SAVE_HOST", selectedHost);
            }
            // An ActivityBean built with "999" is posted after every save, even when nothing
            // changed.
            EventBus.getDefault().post(new ActivityBean("999"));
        }
    }
}
