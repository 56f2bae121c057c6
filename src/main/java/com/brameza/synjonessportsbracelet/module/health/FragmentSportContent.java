/*
 * Shows one day's step count, distance, calories and the user's step target, for the page index
 * its parent passes in; today is the last page. initDataDB turns the index into a calendar day and
 * looks up that day's single stored row through greenDAO. showDBSportData then writes the row's
 * values to the views on the UI thread. Loads start on background threads from onActivityCreated,
 * onResume and visibility hints, and on the main thread when an EventBus Message whose what is
 * 10091 arrives. Tapping the target area opens the step target screen.
 */
package com.brameza.synjonessportsbracelet.module.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.greendaodemo.dao.SQLSportBeanDao;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.mine.personinfo.PSetStepsTargetActivity;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.brameza.synjonessportsbracelet.widget.RoundViewForSportsBracelet;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Date;

/**
 * 运动 - 每天的子Fragment
 */
public class FragmentSportContent extends Fragment{

	private View view;
	private Activity mActivity;
	private RoundViewForSportsBracelet rvSport;
	private TextView tvPedo;
	private TextView tvDistance;
	private TextView tvKCall;
	private TextView tvTargetStep;
	private LinearLayout llModifyStepTarget;
	/**
	 * Created the first time data is shown and reused after that. Its integer callback writes the
	 * ring's animated step count into the step text.
	 */
	private RoundViewForSportsBracelet.OnTextViewChangeListener onTextViewChangeListener;

	/**
	 * Page index from 0 to 6. Index 6 is today and index 0 is six days back.
	 */
	private int date;
	private boolean isVisible;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		//初始化日期
		date = getArguments().getInt("date_key_for_sport");
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sport_content, null);
		initView();
		initListener();

		// Balanced by unregister in onDestroyView. EventBus rejects registering the same
		// subscriber twice.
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
		if (msg.what == 10091){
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
		// Stored so that load threads can post to the UI thread. onVisible skips loading while
		// this is null.
		mActivity = (Activity) context;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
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
		// Uses 6 minus the index, one less than the sleep pages. Index 6 gives 0 ms (today), and
		// index 0 gives 518,400,000 ms, six days back.
		long offsetTime = (6-date) * 24 * 60 * 60 * 1000;
		long chooseTime = cTime - offsetTime;
		Date chooseDate = TimeUtils.millis2Date(chooseTime);
		// Only the calendar day survives the yyyy-MM-dd format, so the key does not depend on the
		// current time of day.
		String chooseDateString = TimeUtils.date2String(chooseDate, "yyyy-MM-dd");
		Long timeStamp = TimeUtils.date2Long(chooseDateString);
		SQLSportBean sqlSportBean = MyApplication.getInstance().getDaoSession().getSQLSportBeanDao().queryBuilder()
				.where(SQLSportBeanDao.Properties.DateLong.eq(timeStamp)).unique();
		// When there is no row for that day, the target text is still refreshed from
		// UserInfoData.stepsTarget. Every other view keeps its old text.
		if (sqlSportBean == null){
			getMyActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tvTargetStep.setText(""+UserInfoData.stepsTarget);
				}
			});
			return;
		}
		showDBSportData(sqlSportBean);
	}

	private void initListener() {
		llModifyStepTarget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止快速重复点击
				if (Tools.isFastClick()) {
					//来到设置步数的界面
					Intent intent = new Intent(getActivity(), PSetStepsTargetActivity.class);
					// Reached only when Tools.isFastClick() returns true.
					startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		rvSport = (RoundViewForSportsBracelet) view.findViewById(R.id.rv_sport);
		tvPedo = (TextView) view.findViewById(R.id.tv_pedo);
		tvDistance = (TextView) view.findViewById(R.id.tv_distance);
		tvKCall = (TextView) view.findViewById(R.id.tv_k_call);
		tvTargetStep = (TextView) view.findViewById(R.id.tv_target_step);
		llModifyStepTarget = (LinearLayout) view.findViewById(R.id.ll_modify_step_target);
	}

	/**
	 * 用数据库中的数据，显示数据
	 * @param sqlSportBean 从数据库中获取的数据
	 */
	private void showDBSportData(final SQLSportBean sqlSportBean) {
		getMyActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ring's maximum is the user's step target, read again each time data is
				// shown.
				rvSport.setMaxNum(UserInfoData.stepsTarget);

				if (onTextViewChangeListener == null){
					onTextViewChangeListener = new RoundViewForSportsBracelet.OnTextViewChangeListener() {

						@Override
						public void setText(int num) {
							tvPedo.setText(""+num);
						}

						@Override
						public void setTextFloatString(String str) {

						}
					};
				}
				rvSport.setOnTextViewChangeListener(onTextViewChangeListener);
				// Animating the step count drives the listener, which fills in the step text as
				// the ring moves.
				rvSport.setCurrentNumAnim(sqlSportBean.getStep());
				tvTargetStep.setText(""+UserInfoData.stepsTarget);
				// Distance and calories are printed as raw values, without animation.
				tvDistance.setText(""+sqlSportBean.getKilometer());
				tvKCall.setText(""+sqlSportBean.getCalories());
			}
		});
	}

	public Activity getMyActivity() {
		return mActivity;
	}
}
