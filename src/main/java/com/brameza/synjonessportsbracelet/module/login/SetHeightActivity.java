/*
 * First of three profile screens: the user picks a height from a looping wheel of centimetre
 * values. The Next button stores it in the static UserInfoData.height and opens SetWeightActivity.
 * The wheel's selection listener keeps the latest pick in mSelectedHeight, which the click handler
 * reads.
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

public class SetHeightActivity extends BaseActivity {


    WheelView mWheelViewHeight;
    TextView mTvNextAsh;

    /**
     * Last value reported by the wheel listener, as text such as "170"; null until the listener
     * first fires.
     */
    private String mSelectedHeight;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_set_height;
    }

    @Override
    protected void initViews() {
        mWheelViewHeight = this.findViewById(R.id.wheel_view_height);
        mTvNextAsh = this.findViewById(R.id.tv_next_ash);
        initTitleBar();
        initWheelView();

    }

    @Override
    protected void initListener() {
        mTvNextAsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
            }
        });
        mWheelViewHeight.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // The cast holds because the wheel data is the String list from createHeighs.
                SetHeightActivity.this.mSelectedHeight = (String) o;
            }
        });
    }


    public void onViewClicked() {
        // Every wheel item is a plain number string, so parseInt succeeds once a value has been
        // picked; a null mSelectedHeight would throw here.
        UserInfoData.height = Integer.parseInt(mSelectedHeight.trim());
        Intent intent = new Intent(SetHeightActivity.this, SetWeightActivity.class);
        startActivity(intent);
    }


    private void initWheelView() {

        //设置每一页要显示item的个数
        mWheelViewHeight.setWheelSize(5);
        //设置适配器
        mWheelViewHeight.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        //设置皮肤
        mWheelViewHeight.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelViewHeight.setWheelData(createHeighs()); // 数据集合

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#00558B");
        style.textColor = Color.parseColor("#00558B");
        style.selectedTextSize = 23;
        style.holoBorderColor = Color.parseColor("#00558B");

        mWheelViewHeight.setStyle(style);
        // Draws the "cm" unit next to the wheel in the same colour as the text.
        mWheelViewHeight.setExtraText("cm", Color.parseColor("#00558B"), 46, 105);

        //循环滚动
        mWheelViewHeight.setLoop(true);
        //默认选中第70项
        mWheelViewHeight.setSelection(70);
    }

    /**
     * Builds 151 entries, from "100" to "250" cm; index 70, the default selection, is "170".
     */
    private List<String> createHeighs() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i <= 150; i++) {
            list.add(100 + i + "");
        }
        return list;

    }


    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftButtonBack();
        setViewTitle("身高");
    }


    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {

    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }
}
