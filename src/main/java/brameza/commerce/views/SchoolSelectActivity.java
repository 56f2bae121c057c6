/*
 * Lets the user pick a school from a list loaded from the server, sorted by pinyin initial, with a
 * text filter and an alphabet side bar that jumps to a letter's section. initViews sets up the
 * views and starts loadSchools, whose callback converts the schools to SortModel items, sorts them
 * and fills the adapter. The filter box stays disabled until that load succeeds. Tapping a row
 * returns the school's name and id as the activity result and also stores them in preferences.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.component.AlphabetBar;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.component.TitleBar;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.model.SelectSchoolListInfo;
import brameza.commerce.model.SortModel;
import brameza.commerce.utils.PinyinComparator;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.adapter.CharacterParser;
import brameza.commerce.views.adapter.SortAdapter;

@Deprecated
public class SchoolSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 字符转换 **/
	private CharacterParser characterParser;

	/** 按拼音排序 **/
	private PinyinComparator pinyinComparator;

	/** 筛选输入框 **/
	private EditText filterEdit;

	/** 当前显示的列表 **/
	private List<SortModel> filteredList;
	/** 所有的学校列表 **/
	private List<SortModel> allSortList;

	/** 显示列表 **/
	private ListView listView;
	/** 适配器 **/
	private SortAdapter schoolAdapter;
	/** 对话框 **/
	private ProgressLoadingDialog loadingDialog;
	/** 标题栏 **/
	private TitleBar titleBar;
	/** 索引栏 **/
	private AlphabetBar alphabetBar;

	/** 学校--未排序列表 **/
	private List<SelectSchoolListInfo> schoolList = new ArrayList<SelectSchoolListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_select2);
		loadingDialog = new ProgressLoadingDialog(this);
		initViews();
	}

	private void loadSchools() {

		// The spinner stays up until the callback dismisses it on either branch.
		loadingDialog.show();

		LoginController.getInstance().loadSchoolList(new ResultCallback() {

			@SuppressLint("ShowToast")
			@Override
			public void onResult(int responseCode, int what, Object result) {
				if (what == 0) {
					loadingDialog.dismiss();
					schoolList = (List<SelectSchoolListInfo>) result;
					filterEdit.setEnabled(true);
					filteredList = toSortModels(schoolList);
					Collections.sort(filteredList, pinyinComparator);
					// At first allSortList and filteredList are the same list object, and later
					// filters build new lists from allSortList.
					allSortList = filteredList;
					schoolAdapter = new SortAdapter(getApplicationContext(), filteredList);
					listView.setAdapter(schoolAdapter);
				} else {
					loadingDialog.dismiss();
					// Every failure, whatever its cause, shows the same network-unavailable
					// message.
					Toast.makeText(SchoolSelectActivity.this.getApplicationContext(), "当前网络不可用", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("选择学校");
		titleBar.setLeftBtnVisible(true);
		titleBar.setLeftBtnImg(R.drawable.back_icon);
		// 设置监听
		titleBar.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TitleBar.TitleBarButton which = (TitleBar.TitleBarButton) v.getTag();
				if (which == TitleBar.TitleBarButton.Left) {
					SchoolSelectActivity.this.finish();
				}
			}
		});
		alphabetBar = (AlphabetBar) findViewById(R.id.sidebar_phonecontact);

		pinyinComparator = new PinyinComparator();
		//生成转化实例对象，以方便取得汉语拼音
		characterParser = CharacterParser.getInstance();
		alphabetBar.setTextView((TextView) findViewById(R.id.find_main_tv_indexviewer));
		alphabetBar.setOnTouchingLetterChangedListener(new AlphabetBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 触摸文字索引选中的位置
				if (schoolList != null && schoolList.size() > 0) {
					// The adapter is asked for the first row of the touched letter's section, and
					// -1 means no row has that letter.
					int position = schoolAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			}
		});

		listView = (ListView) findViewById(R.id.lv_schoollist);
		filterEdit = (EditText) findViewById(R.id.filter_edit);
		// Disabled until the load succeeds, so filtering never runs before allSortList and
		// schoolAdapter exist.
		filterEdit.setEnabled(false);
		loadSchools();
		addFilterListener();
		listView.setOnItemClickListener(this);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> toSortModels(List<SelectSchoolListInfo> date) {
		List<SortModel> sortModels = new ArrayList<SortModel>();
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {

			SelectSchoolListInfo source = date.get(i);
			SortModel sortModel = new SortModel();

			sortModel.setName(source.getSchoolName());
			sortModel.setSchoolCode(source.getSchoolId());
			// 汉字转换成拼音
			String pinyin = characterParser.getPinyin(source.getSchoolName());
			// The first pinyin character, upper-cased, is the section letter, for example
			// "beijing…" gives "B". Anything outside A–Z is grouped under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}

		return mSortList;

	}

	private void addFilterListener() {
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering errors are printed and swallowed, so typing never crashes the screen.
				try {
					// 根据输入框输入值的改变来过滤搜索
					filterSchools(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(filterEdit.getText())) {
				} else {
				}
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr 输入的过滤文字
	 */
	private void filterSchools(String filterStr) {
		List<SortModel> filteredDataList = new ArrayList<SortModel>();
		// An empty filter restores the full sorted list.
		if (TextUtils.isEmpty(filterStr)) {
			filteredDataList = allSortList;
		} else {
			filteredDataList.clear();
			// Searches the whole list, so deleting a character widens the results again.
			for (SortModel schoolModel : allSortList) {
				String name = schoolModel.getName();
				// A school matches if its name contains the typed text or its pinyin starts with
				// it, so typing "bei" matches by pinyin prefix. Both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getPinyin(name).startsWith(filterStr.toString())) {
					filteredDataList.add(schoolModel);
				}
			}
		}
		// 根据a-z进行排序
		if (filteredDataList != null)
			Collections.sort(filteredDataList, pinyinComparator);
		// filteredList is kept in step with the adapter so onItemClick positions match the rows
		// shown.
		filteredList = filteredDataList;
		schoolAdapter.setSortModels(filteredDataList);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The launching intent is reused as the result intent, and the choice is also saved in
		// preferences for later reads.
		Intent intent = getIntent();
		intent.putExtra("schoolname", filteredList.get(position).getName());
		intent.putExtra("schoolId", filteredList.get(position).getSchoolCode());
		PrefsHelper.putString("select_school_id",filteredList.get(position).getSchoolCode());
		PrefsHelper.putString("select_school_name",filteredList.get(position).getName());
		setResult(RESULT_OK, intent);
		finish();

	}
}
