/*
 * Second of three profile screens: the user picks a weight in kilograms from a looping wheel. Next
 * stores it in the static UserInfoData.weight and opens SetStepsTargetActivity. The wheel listener
 * keeps the latest pick in mSelectedWeight for the click handler.
 */
package com.brameza.synjonessportsbracelet.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SetWeightActivity extends BaseActivity {


    WheelView mWheelViewWeight;
    TextView mTvNextAsw;

    /**
     * Last value reported by the wheel listener, as text such as "60"; null until the listener
     * first fires.
     */
    private String mSelectedWeight;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_set_weight;
    }

    @Override
    protected void initViews() {
        mWheelViewWeight = this.findViewById(R.id.wheel_view_weight);
        mTvNextAsw = this.findViewById(R.id.tv_next_asw);

        initTitleBar();
        initWheelView();
    }

    @Override
    protected void initListener() {
        mTvNextAsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
            }
        });

        mWheelViewWeight.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // The cast holds because the wheel data is the String list from createWeighs.
                SetWeightActivity.this.mSelectedWeight = (String) o;
            }
        });

    }


    public void onViewClicked() {
        // Every wheel item is a plain number string, so parseInt succeeds once a value has been
        // picked; a null mSelectedWeight would throw here.
        UserInfoData.weight = Integer.parseInt(mSelectedWeight.trim());
        Intent intent = new Intent(SetWeightActivity.this, SetStepsTargetActivity.class);
        startActivity(intent);
    }


    private void initWheelView() {

        //设置每一页要显示item的个数
        mWheelViewWeight.setWheelSize(5);
        //设置适配器
        mWheelViewWeight.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        //设置皮肤
        mWheelViewWeight.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelViewWeight.setWheelData(createWeighs()); // 数据集合

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#00558B");
        style.textColor = Color.parseColor("#00558B");
        style.selectedTextSize = 23;
        style.holoBorderColor = Color.parseColor("#00558B");

        mWheelViewWeight.setStyle(style);
        // Draws the "Kg" unit next to the wheel in the same colour as the text.
        mWheelViewWeight.setExtraText("Kg", Color.parseColor("#00558B"), 46, 95);

        //循环滚动
        mWheelViewWeight.setLoop(true);
        //默认选中第30
        mWheelViewWeight.setSelection(30);
    }

    /**
     * Builds 171 entries, from "30" to "200" kg; index 30, the default selection, is "60".
     */
    private List<String> createWeighs() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i <= 170; i++) {
            list.add(30 + i + "");
        }
        return list;

    }


    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftButtonBack();
        setViewTitle("体重");
    }


    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {

    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }
}
