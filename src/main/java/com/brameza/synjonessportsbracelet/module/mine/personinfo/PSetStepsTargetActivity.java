/*
 * Lets the user pick a daily step target from a looping wheel of 5000 to 30000 in steps of 1000
 * and saves it to the server. initWheelView fills the wheel and positions it from
 * UserInfoData.stepsTarget. The selection listener stores the chosen label in mSelectedSteps, and
 * the right title button posts it. UserInfoData.stepsTarget changes, and the screen closes, only
 * when the server reports success.
 */
package com.brameza.synjonessportsbracelet.module.mine.personinfo;

import android.graphics.Color;
import android.view.View;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.api.bean.NormalBean;
import com.brameza.synjonessportsbracelet.api.callback.NormalCallback;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.HttpUtil;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PSetStepsTargetActivity extends BaseActivity {

    WheelView mWheelViewSteps;
    /**
     * Label last reported by the wheel, such as "12000". It is kept as a string because it goes
     * straight into the request form.
     */
    private String mSelectedSteps;
    TitleBar titleBar;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_set_steps_target_p;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        mWheelViewSteps = (WheelView) findViewById(R.id.wheel_view_steps);
        initWheelView();
        initTitleBar();
    }


    private void initTitleBar() {
        setLeftButtonBack();
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("运动目标");
        setRightButton("储存");
        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void initListener() {
        mWheelViewSteps.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedSteps =(String) o;
            }
        });
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {
        // Saving happens only for the right button and only when Tools.isFastClick() returns true;
        // every other button finishes without saving.
        if(button==TitleBar.TitleBarButton.Right){
            if (Tools.isFastClick()){
                modifystepstarget();
            }
        }else {
            this.finish();
        }
    }

    /**
     * Posts the operation name, the session token and the new target, under the key newStepTarget,
     * to ApiConstants.MODIFY_STEP_TARGET. A network error shows a short toast and keeps the screen
     * open. A rejection shows the server's resultMsg in a long toast, and a null response is
     * ignored.
     */
    public void modifystepstarget() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("tradeId", "modifyStepTarget");
        paraMap.put("token", UserInfoData.token);
        paraMap.put("newStepTarget", mSelectedSteps);
        HttpUtil.doPost(ApiConstants.MODIFY_STEP_TARGET,
                paraMap,
                new NormalCallback() {
                    public void onError(Call call,
                                        Exception e, int id) {
                        ToastUtils.showShortToast("网络异常,请重试");
                    }

                    @Override
                    public void onResponse(NormalBean response,
                                           int id) {
                        if (response != null) {
                            if (response.success) {
                                // The label is parsed back to an int only after the server
                                // accepts, so the shared value never holds an unsaved target.
                                UserInfoData.stepsTarget = Integer.parseInt(mSelectedSteps);
                                finish();
                            } else {
                                ToastUtils.showLongToast("失败, 请重试" + response.resultMsg);
                            }
                        }
                    }
                });
    }

    private void initWheelView() {
        mWheelViewSteps.setWheelSize(5);
        mWheelViewSteps.setWheelAdapter(new ArrayWheelAdapter(this));
        //设置Holo模式
        mWheelViewSteps.setSkin(WheelView.Skin.Holo);
        mWheelViewSteps.setWheelData(createSteps());
        //设置滚轮风格
        WheelView.WheelViewStyle
                selStyle = new WheelView.WheelViewStyle();
        selStyle.selectedTextColor = Color.parseColor("#00558B");
        selStyle.textColor = Color.parseColor("#00558B");
        selStyle.selectedTextSize = 23;
        selStyle.holoBorderColor = Color.parseColor("#00558B");
        mWheelViewSteps.setStyle(selStyle);
        //滚轮上的单位文字
        mWheelViewSteps.setExtraText("步", Color.parseColor("#00558B"), 46, 150);
        mWheelViewSteps.setLoop(true);
        // Maps the stored target to a wheel index by integer division. For example, 8000 gives
        // (8000 - 5000) / 1000 = 3, the "8000" item. 8500 also gives 3, so a value at or above
        // 5000 that falls between two steps lands on the step below.
        mWheelViewSteps.setSelection((UserInfoData.stepsTarget - 5000) / 1000);
    }

    private List<String> createSteps() {
        List<String> steps = new ArrayList<>();
        // 设置步数,最高30000,最低5000,每次加减1000
        for (int i = 0; i <= 25; i++) {
            // i runs from 0 to 25 inclusive, yielding 26 labels of 5000 + 1000 * i that end at
            // 30000.
            steps.add(5000 + 1000 * i + "");

        }
        return steps;
    }
}
