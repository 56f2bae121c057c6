/*
 * Shows one day's sleep record as a ring plus deep and light sleep values, for the page index its
 * parent pager passes in. initDataDB turns that index into a calendar day and looks up the single
 * stored row for that day through greenDAO. showDBSleepData then writes the row's values to the
 * views on the UI thread. Loads start on background threads from onActivityCreated, onResume and
 * each visibility hint, and on the main thread when an EventBus Message whose what is 10092
 * arrives.
 */
package com.brameza.synjonessportsbracelet.module.health;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.greendaodemo.dao.SQLSleepBeanDao;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.brameza.synjonessportsbracelet.widget.RoundViewForSportsBracelet;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Date;

/**
 * 睡眠 - 每天的子Fragment
 */
public class FragmentSleepContent extends Fragment{

	private View view;
	private Activity mActivity;
	private RoundViewForSportsBracelet rvSleep;
	private TextView tvTotalSleep;
	private TextView tvDeepSleep;
	private TextView tvShallowSleep;
	/**
	 * Created the first time data is shown and reused after that, so later refreshes hand the ring
	 * the same listener object.
	 */
	private RoundViewForSportsBracelet.OnTextViewChangeListener onTextViewChangeListener;

	/**
	 * Page index from 0 to 6. Index 6 is yesterday and index 0 is seven days back, as worked out
	 * in initDataDB.
	 */
	private int date;
	private boolean isVisible;

	/**
	 * The date index is read before any view exists because every later load depends on it. The
	 * parent pager always puts this key in the arguments.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		//初始化日期
		date = getArguments().getInt("date_key_for_sleep");
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sleep_content, null);
		initView();
		initListener();

		// Balanced by unregister in onDestroyView, so each created view registers once. EventBus
		// rejects a second registration of the same subscriber.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		//获取数据库中的数据，同步更新后的数据进行显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataDB();
			}
		}).start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Message msg){
		//接受到EventBus推送的消息
		if (msg.what == 10092){
			//收到推送，根据推送更新界面
			initDataDB();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//数据库中获取数据，根据数据更新界面
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataDB();
			}
		}).start();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept so that background loads can post to the UI thread. onVisible uses a null value to
		// skip loading before attachment.
		mActivity = (Activity) context;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Starts a reload on every hint change, whichever way the hint goes.
		onVisible();
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void onVisible() {
		if (mActivity==null){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataDB();
			}
		}).start();
	}

	private void onInVisible(){

	}

	/**
	 * 读取数据库，查询当前页对应日期的数据
	 */
	private void initDataDB(){
		long cTime = System.currentTimeMillis();
		// The number of days back is 7 minus the index. Index 6 gives 86,400,000 ms (yesterday),
		// and index 0 gives 604,800,000 ms, which still fits in int arithmetic.
		long offsetTime = (7-date) * 24 * 60 * 60 * 1000;
		long chooseTime = cTime - offsetTime;
		Date chooseDate = TimeUtils.millis2Date(chooseTime);
		// The yyyy-MM-dd format drops the time of day, so the lookup key depends only on the
		// calendar day.
		String chooseDateString = TimeUtils.date2String(chooseDate, "yyyy-MM-dd");
		Long timeStamp = TimeUtils.date2Long(chooseDateString);
		// unique() yields null when no row has this DateLong. In that case the views keep whatever
		// they showed before.
		SQLSleepBean sqlSleepBean = MyApplication.getInstance().getDaoSession().getSQLSleepBeanDao().queryBuilder()
				.where(SQLSleepBeanDao.Properties.DateLong.eq(timeStamp)).unique();
		if (sqlSleepBean == null){
			return;
		}
		showDBSleepData(sqlSleepBean);
	}

	/**
	 * 如果查询到当前天睡眠数据，则显示如下
	 * @param sqlSleepBean 从数据库得到的数据
	 */
	private void showDBSleepData(final SQLSleepBean sqlSleepBean) {
		getMyActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ring's maximum is fixed at 8 before the animated value is applied.
				rvSleep.setMaxNumFloat(8f);

				if (onTextViewChangeListener == null){
					onTextViewChangeListener = new RoundViewForSportsBracelet.OnTextViewChangeListener() {

						@Override
						public void setText(int num) {

						}

						// Only the string callback is used here: the ring reports its animated
						// total as text, and that text goes into the total sleep view.
						@Override
						public void setTextFloatString(String str) {
							tvTotalSleep.setText(str);
						}
					};
				}
				rvSleep.setOnTextViewChangeListener(onTextViewChangeListener);
			rvSleep.setCurrentNumAnimFloat(sqlSleepBean.getTotalSleep());

				// Deep and light sleep are shown as raw values, without animation.
				tvDeepSleep.setText(""+sqlSleepBean.getDeepSleep());
				tvShallowSleep.setText(""+sqlSleepBean.getLightSleep());
			}
		});
	}


	private void initListener() {

	}

	private void initView() {
		rvSleep = (RoundViewForSportsBracelet) view.findViewById(R.id.rv_sleep);
		tvTotalSleep = (TextView) view.findViewById(R.id.tv_total_sleep);
		tvDeepSleep = (TextView) view.findViewById(R.id.tv_deep_sleep);
		tvShallowSleep = (TextView) view.findViewById(R.id.tv_shallow_sleep);
	}

	public Activity getMyActivity() {
		return mActivity;
	}
}
