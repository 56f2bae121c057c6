/*
 * Pull-to-refresh container: a LinearLayout whose child 0 is an inflated header and whose child 1
 * is the content, a list, grid or scroll view. onInterceptTouchEvent takes over a downward drag
 * only when the content is at its top and refresh is enabled. onTouchEvent then moves the header
 * by changing its top margin, and on release either starts a refresh or scrolls the header back.
 * The Scroller animates that margin through computeScroll, and the listener is called when a
 * refresh starts.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import brameza.commerce.R;

public class RefreshableView2 extends LinearLayout {

    private Context context;
    private View headerView;

    /**
     * Called from startRefresh with this view as the argument.
     */
    public interface OnRefreshListener{
        void onRefresh(RefreshableView2 refreshableView);
    }

    private OnRefreshListener refreshListener;

    private Scroller scroller;

    private boolean pulling=false;
    private boolean refreshEnabled=true;

    private String pullDownText,releaseText;
    private TextView hintText,timeText;
    private ProgressBar progressBar;

    /**
     * Set only when a listener was called; once true, computeScroll stops clamping the margin at
     * minTopMargin.
     */
    private boolean refreshing=false;

    private int lastY;//上一次触摸事件的y坐标
    /**
     * Lower bound for the animated header margin while not refreshing.
     */
    private int minTopMargin=0;



    /**
     * Creates the view in code; like the XML constructor, it builds the scroller and header.
     */
    public RefreshableView2(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public RefreshableView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    /**
     * The header is added in the constructor before any XML children, which keeps it at index 0 as
     * isScrolledToTop expects; hint and time stay hidden until a drag starts.
     */
    private void initViews() {
        scroller=new Scroller(context);
        headerView=LayoutInflater.from(context).inflate(R.layout.refresh_top_item2, null);
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.topMargin=0;
        lp.gravity= Gravity.CENTER;
        this.addView(headerView, lp);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress);
        hintText = (TextView) headerView.findViewById(R.id.refresh_hint);
        hintText.setVisibility(GONE);
        timeText= (TextView) headerView.findViewById(R.id.refresh_time);
        timeText.setVisibility(GONE);
        pullDownText=context.getResources().getString(R.string.refresh_down_text);
        releaseText=context.getResources().getString(R.string.refresh_release_text);
    }

    /**
     * Sets the time line, which becomes visible during a downward drag and during a refresh.
     */
    public void setRefreshText(String text){
        timeText.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curY= (int) event.getRawY();
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                Log.i("LILITH","ACTION_MOVE");
                int totalOffset=curY-lastY;
                // The header moves for a per-event step of 0 to 5 px, or for any step while
                // pulling is false.
                if ((totalOffset<6&&totalOffset>-1)||(!pulling)) {
                    updateHeaderOffset(totalOffset);
                }
                // Updated on every move, so each offset is the delta since the previous event, not
                // since the touch began.
                lastY=curY;
                break;
            case MotionEvent.ACTION_DOWN:
                lastY=curY;
                break;
            case MotionEvent.ACTION_UP:
                Log.i("LILITH","ACTION_UP");
                onPullRelease();
                break;
        }
        // Consumes every event, including ones the switch ignores.
        return true;
    }

    private void onPullRelease() {
        LayoutParams lp= (LayoutParams) headerView.getLayoutParams();
        Log.i("LILITH","fling()"+lp.topMargin);
        // The same 50 px threshold switches the hint to the release text in updateHeaderOffset, so
        // the text shown matches what release does.
        if (lp.topMargin>50){//get ready to refresh
            startRefresh();
        } else {
            resetHeader();
        }
    }

    private void resetHeader(){
        progressBar.setVisibility(GONE);
        timeText.setVisibility(GONE);
        hintText.setVisibility(GONE);
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        int height=lp.topMargin;
        // Animates the margin from its current value to 0; for example, margin 40 gives
        // startScroll(0, 40, 0, -40), and computeScroll writes y from 40 down to 0 into topMargin.
        scroller.startScroll(0,height,0,-height);
        invalidate();
    }

    private void startRefresh() {
        LayoutParams lp= (LayoutParams) headerView.getLayoutParams();
        int height=lp.topMargin;
        progressBar.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        hintText.setVisibility(VISIBLE);
        hintText.setText("正在刷新");
        // The header scrolls back to 0 while the progress bar and texts show, and the listener is
        // notified right away.
        scroller.startScroll(0,height,0,-height);
        invalidate();
        if (refreshListener!=null){
            refreshListener.onRefresh(this);
            refreshing =true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()){
            int curY=scroller.getCurrY();
            LayoutParams lp= (LayoutParams) headerView.getLayoutParams();
            // While not refreshing, the margin never goes below minTopMargin during the animation.
            lp.topMargin= refreshing?curY :Math.max(curY, minTopMargin);
            headerView.setLayoutParams(lp);
            headerView.invalidate();
            invalidate();
        }
    }

    private void updateHeaderOffset(int totalOffset){
        LayoutParams lp= (LayoutParams) headerView.getLayoutParams();
        if (totalOffset>0) {
            // The finger distance is scaled by 0.3 and truncated; for example, a 20 px step on
            // margin 30 gives 36. A result of 200 or more is dropped, so the margin stays below
            // 200.
            int totalMargin = (int) (lp.topMargin + totalOffset * 0.3f);
            if (totalMargin<200){//限制最大高度
                lp.topMargin=totalMargin;
            }
            headerView.setLayoutParams(lp);
            headerView.invalidate();
            invalidate();
            timeText.setVisibility(VISIBLE);
            hintText.setVisibility(VISIBLE);
        } else {
            // Upward steps shrink the margin the same way; for example, margin 5 with a -3 px step
            // gives 5 - 0.9 = 4.1, truncated to 4. A result of -10 or less is dropped, so the
            // margin stays at -9 or above.
            int totalMargin=(int) (lp.topMargin+totalOffset*0.3f);
            if (totalMargin>-10) {
                lp.topMargin = totalMargin;//限制着地高度
            }
            headerView.setLayoutParams(lp);
            headerView.invalidate();
            invalidate();
        }
        // The progress bar shows only during a refresh, never while dragging.
        progressBar.setVisibility(GONE);
        if (lp.topMargin>50){
            hintText.setText(R.string.refresh_release_text);
        } else {
            hintText.setText(R.string.refresh_down_text);
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action=ev.getAction();
        int curY= (int) ev.getRawY();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastY=curY;
                break;
            case MotionEvent.ACTION_MOVE:
                int offset=curY-lastY;
                lastY=curY;
                // Only a step of more than 6 px downward in a single event is stolen from the
                // content; upward or slow moves stay with the child.
                if (offset>6&&isScrolledToTop()&&refreshEnabled){//ready to intercept MOVE event
                    return true;
                }
                break;
        }
        return false;
    }

    private void setRefreshTime(Long refreshTime){

    }

    /**
     * List and grid count as at the top when position 0 is first and its top lies within 3 px of
     * the list padding; an empty list or grid, a missing child or any other view type returns
     * false.
     */
    private boolean isScrolledToTop(){
        if (getChildCount()>1){
            View childView=getChildAt(1);//0 is headerView.
            if (childView instanceof ListView){
                ListView listView= (ListView) childView;
                if (listView.getChildCount()>0){
                    return Math.abs(listView.getChildAt(0).getTop()-listView.getListPaddingTop())<3
                            &&listView.getFirstVisiblePosition()==0;
                }
            } else if (childView instanceof ScrollView){
                ScrollView scrollView= (ScrollView) childView;
                return scrollView.getScrollY()==0;
            } else if (childView instanceof GridView){
                GridView gridView= (GridView) childView;
                if (gridView.getChildCount()>0){
                    return Math.abs(gridView.getChildAt(0).getTop()-gridView.getListPaddingTop())<3
                            &&gridView.getFirstVisiblePosition()==0;
                }
            }
        }
        return false;
    }
}
