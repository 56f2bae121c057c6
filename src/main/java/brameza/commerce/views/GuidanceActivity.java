/*
 * Shows a swipeable run of full-screen guide images with a row of dot indicators, and returns
 * RESULT_OK to the caller when either button is tapped. onCreate makes the window draw under a
 * transparent status bar, builds one ImageView per entry in pageImageIds, hands that list to
 * GuidanceAdapter on the ViewPager, and then builds the dots. The pageViews list and the
 * pointViews array share the same size and indexing. onPageSelected relies on that to light the
 * dot for the current page and to show oldButton only on the last page.
 */
package brameza.commerce.views;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.views.adapter.GuidanceAdapter;

public class GuidanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private List<View> pageViews;
    private Button startButton;
    private Button  oldButton;
    private ViewGroup pointContainer;
    private ImageView pointView;
    private ImageView[] pointViews;
    /**
     * Four-image set kept beside guidanceImageIds; getGuidanceImageIds returns the five-image set,
     * so there are five pages and five dots.
     */
    private static final int[] v3GuidanceImageIds = new int[]{
            R.drawable.v3_guidance_01,
            R.drawable.v3_guidance_02,
            R.drawable.v3_guidance_03,
            R.drawable.v3_guidance_04
    };
    private static final int[] guidanceImageIds = new int[]{
            R.drawable.guidance1,
            R.drawable.guidance2,
            R.drawable.guidance3,
            R.drawable.guidance4,
            R.drawable.guidance_nwu
    };
    private GuidanceAdapter adapter;
    /**
     * Static fields initialise in textual order, so this must stay below guidanceImageIds; placed
     * above it, getGuidanceImageIds would return null and the page loop in onCreate would throw.
     */
    private static final int[] pageImageIds = getGuidanceImageIds();

    private static int[] getGuidanceImageIds() {
        return guidanceImageIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend beneath the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {//判断系统版本
            Window window = getWindow();
            // Alpha byte 00 makes the status bar fully transparent over the guide images.
            window.setStatusBarColor(Color.parseColor("#00FFFFFF"));//设置状态背景颜色
        }

        if (Build.VERSION.SDK_INT >= 23) {//判断系统版本
            // This call replaces the earlier flags rather than adding to them, so
            // LAYOUT_FULLSCREEN must be repeated alongside the light-status-bar flag that gives
            // dark status icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_guidance);
        pageViews = new ArrayList<>();
        startButton = (Button)findViewById(R.id.guide_ib_start);
        oldButton = (Button)findViewById(R.id.guide_btn_old);
        // Both buttons end the guide the same way, reporting RESULT_OK before finishing.
        startButton.setOnClickListener((v)-> {
            setResult(RESULT_OK);
            finish();
        });

        oldButton.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i=0; i<pageImageIds.length; i++){
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(ll);
            imageView.setBackgroundResource(pageImageIds[i]);
            pageViews.add(imageView);
        }


        viewPager = (ViewPager)findViewById(R.id.viewpager);
        adapter = new GuidanceAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        initPointIndicator();
    }

    private void initPointIndicator(){
        pointContainer = (ViewGroup) findViewById(R.id.guide_ll_point);
        // Sized from pageViews, so this must run after the page loop in onCreate has filled that
        // list.
        pointViews = new ImageView[pageViews.size()];

        // Sizes are raw pixels, not dp: each dot is 20×20 with 15 px on its right, and this one
        // params object is shared by all dots.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(20, 20);
        ll.setMargins(0, 0, 15, 0);

        int pointCount = pageViews.size();
        for(int i=0; i<pointCount; i++){
            // The field ends up holding the last dot created; later lookups go through pointViews
            // by index.
            pointView = new ImageView(this);
            pointView.setLayoutParams(ll);
            pointViews[i] = pointView;

            //设置显示第一个点
            if(i == 0){
                pointView.setBackgroundResource(R.drawable.spot1);
            }else {
                pointView.setBackgroundResource(R.drawable.spot2);
            }
            pointContainer.addView(pointViews[i]);
        }
    }


    /**
     * Required by OnPageChangeListener; scrolling needs no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }

    @Override
    public void onPageSelected(int position){
        //改变点的状态
        int pointCount = pageViews.size();
        // Lights the selected dot and dims every other one; e.g. with five pages and position 2,
        // dot 2 gets spot1 and dots 0, 1, 3 and 4 get spot2.
        for(int i=0; i<pointCount; i++){
            pointViews[position].setBackgroundResource(R.drawable.spot1);

            if(position != i){
                pointViews[i].setBackgroundResource(R.drawable.spot2);
            }
        }

        // Only the last page shows oldButton; with five pages that is position 4. Until the first
        // page change, its visibility is whatever the layout sets.
        if (position == pageViews.size() -1 ) {
            oldButton.setVisibility(View.VISIBLE);
        }else{
            oldButton.setVisibility(View.GONE);
        }

    }


    @Override
    public void onPageScrollStateChanged(int state){

    }
    @Override
    public void onClick(View v){

    }



}
