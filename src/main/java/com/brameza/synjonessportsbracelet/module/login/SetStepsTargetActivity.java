/*
 * Last profile screen: the user picks a daily step target from a looping wheel, and Next stores it
 * in UserInfoData.stepsTarget and posts the whole profile to the server. The request combines the
 * token, height and weight left in UserInfoData by earlier screens with the new target. A
 * successful reply opens HomeActivity; a failed reply or a network error shows a toast and leaves
 * the user here to try again.
 */
package com.brameza.synjonessportsbracelet.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.api.bean.NormalBean;
import com.brameza.synjonessportsbracelet.api.callback.UserInfoSubmitCallback;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.brameza.synjonessportsbracelet.module.util.HttpUtil;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SetStepsTargetActivity extends BaseActivity {


    WheelView mWheelViewSteps;
    TextView mTvNextAsst;

    /**
     * Text of the last wheel pick, such as "5000"; null until the listener first fires.
     */
    private String mSelectedSteps;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_set_steps_target;
    }

    @Override
    protected void initViews() {
        mWheelViewSteps = this.findViewById(R.id.wheel_view_steps);
        mTvNextAsst = this.findViewById(R.id.tv_next_asst);
        initTitleBar();
        initWheelView();
    }

    @Override
    protected void initListener() {
        mTvNextAsst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
            }
        });
        mWheelViewSteps.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // The cast holds because the wheel data is the String list from createSteps.
                SetStepsTargetActivity.this.mSelectedSteps = (String) o;

            }
        });
    }


    public void onViewClicked() {
        // Stored before the request is built so goUserInfosubmit can read it back from
        // UserInfoData.
        UserInfoData.stepsTarget = Integer.parseInt(mSelectedSteps.trim());
        goUserInfosubmit();
    }


    private void initWheelView() {
        //设置每一页要显示item的个数
        mWheelViewSteps.setWheelSize(5);
        //设置适配器
        mWheelViewSteps.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        //设置皮肤
        mWheelViewSteps.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelViewSteps.setWheelData(createSteps()); // 数据集合

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#00558B");
        style.textColor = Color.parseColor("#00558B");
        style.selectedTextSize = 23;
        style.holoBorderColor = Color.parseColor("#00558B");

        mWheelViewSteps.setStyle(style);
        // Draws the "步" unit next to the wheel.
        mWheelViewSteps.setExtraText("步", Color.parseColor("#00558B"), 46, 150);

        //循环滚动
        mWheelViewSteps.setLoop(true);
        //默认选中第0
        mWheelViewSteps.setSelection(0);

    }

    /**
     * Builds 26 entries from "5000" to "30000" in steps of 1000; the default selection, index 0,
     * is "5000".
     */
    private List<String> createSteps() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i <= 25; i++) {
            list.add(5000 + 1000 * i + "");
        }
        return list;

    }


    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftButtonBack();
        setViewTitle("运动目标");
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {

    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    /**
     * Every value is sent as a string; height and weight are whatever the previous screens stored,
     * or 0, the int default, if they were never set.
     */
    private void goUserInfosubmit() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tradeId", "userInfosubmit");
        param.put("token", UserInfoData.token);
        // Sex and birthday are sent as empty strings.
        param.put("sexcode", "");
        param.put("birthday", "");
        param.put("height", Integer.toString(UserInfoData.height));
        param.put("weight", Integer.toString(UserInfoData.weight));
        param.put("sportsTarget", Integer.toString(UserInfoData.stepsTarget));

        // The callback is the only place in this screen that moves the user on to HomeActivity,
        // and only when the server reports success.
        HttpUtil.doPost(ApiConstants.THIRD_USER_INFO_SUBMIT, param, new UserInfoSubmitCallback() {

            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast("网络异常,提交信息失败");
            }

            @Override
            public void onResponse(NormalBean response, int id) {
                // A null response is dropped silently: no toast and no navigation.
                if (response != null) {
                    if (response.success) {
                        Intent intent = new Intent(SetStepsTargetActivity.this, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        // The server's resultMsg is appended so the user sees why the submit
                        // failed.
                        ToastUtils.showShortToast("提交信息失败, 请重试" + response.resultMsg);
                    }
                }

            }


        });

    }
}
