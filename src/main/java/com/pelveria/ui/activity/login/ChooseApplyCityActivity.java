/*
 * Lets the user pick a city from a server-supplied list and returns the choice to the caller.
 * onCreate reads the phone and ifLcity extras, builds the views, then fetches cities; on success
 * setFilterData sorts and splits them and handListData turns a flat name list into header and item
 * rows. The adapter and index bar hold mListItems and mListSectionPos by reference, so each
 * rebuild changes those lists in place and then notifies the adapter. Typing filters only the
 * non-hot names, and a click returns the picked name, in ifLcity mode with its entity, and stores
 * non-hot picks in a per-user history table.
 */
package com.pelveria.ui.activity.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.db.bean.HistoryCity;
import com.pelveria.db.utils.DaoUtils;
import com.pelveria.entity.ApplyCityReqEntity;
import com.pelveria.entity.LCityResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvero.listviewfilter.PinnedHeaderAdapter;
import com.ralvero.listviewfilter.ui.IndexBarView;
import com.ralvero.listviewfilter.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择城市
 */
public class ChooseApplyCityActivity extends BaseActivity {
	@ViewInject(R.id.lCityTitle)
	private TitleView lCityTitle;

	@ViewInject(R.id.searchET)
	private EditText searchET;
	@ViewInject(R.id.cityListView)
	private PinnedHeaderListView cityListView;

	/**
	 * When true, the screen loads the logged-in user, sets its title, returns the full city entity
	 * and reads and writes city history.
	 */
	private boolean ifLcity;
	private UserInfoEntity userInfoEntity;
	/**
	 * All cities in display order: hot and history entries first, then non-hot ones. The click
	 * handler searches it by name.
	 */
	private List<LCityResEntity.ResultEntity> cityList = new ArrayList<LCityResEntity.ResultEntity>();

	private PinnedHeaderAdapter mAdaptor;

	/**
	 * Index in mListItems of each section header row, filled in header order.
	 */
	private ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();
	private ArrayList<String> mListItems = new ArrayList<String>();
	/**
	 * Full unfiltered list: hot and history names prefixed with "#", then non-hot names. The
	 * prefix is how handListData groups them under a "#" header.
	 */
	private ArrayList<String> mCityItems = new ArrayList<String>();
	/**
	 * Non-hot names only; the search box and ListFilter match against this list, so hot and
	 * history cities never appear in search results.
	 */
	private ArrayList<String> mWithoutHotCityItems = new ArrayList<String>();
	List<LCityResEntity.ResultEntity> hotCityList = new ArrayList<LCityResEntity.ResultEntity>();
	List<LCityResEntity.ResultEntity> notHotCityList = new ArrayList<LCityResEntity.ResultEntity>();
	List<LCityResEntity.ResultEntity> historyCityList = new ArrayList<LCityResEntity.ResultEntity>();
	private DaoUtils daoUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_apply_city);
		ViewUtils.inject(this);
		// The DAO is shared through the application object rather than created per screen.
		daoUtils = ((CmpApplication) getApplication()).daoUtils;
		Intent intent = getIntent();
		String strPhone = intent.getStringExtra("phone");
		ifLcity = intent.getBooleanExtra("ifLcity", false);
		if (ifLcity) {
			// userInfoEntity stays null when ifLcity is false, which is safe only because every
			// use of it is inside an ifLcity branch.
			userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(ChooseApplyCityActivity.this).getUserInfo();
		}

		setViews();
		// The adapter must exist before getLcity, because the response handler fills the lists the
		// adapter already holds.
		getLcity(strPhone);

	}

	@Override
	public void setViews() {
		super.setViews();
		if (ifLcity) {
			lCityTitle.titleTV.setText("选择城市");
		}

		searchET.addTextChangedListener(filterTextWatcher);
		setListAdaptor();

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Header rows also reach this listener, so a click on a letter header returns that
				// letter as the city name.
				String mCityName = ((TextView) view).getText().toString();
				intent.putExtra("cityName", mCityName);
				if (ifLcity) {
					// Only the first entity whose name matches is used; break stops the search
					// after the match.
					for (LCityResEntity.ResultEntity entity : cityList) {
						if (entity.getCity().equals(mCityName)) {
							intent.putExtra("cityEntity", entity);
							if (entity.isHot()) {
								break;
							} else {
								HistoryCity historyCity = new HistoryCity();
								historyCity.setLat(entity.getLat());
								historyCity.setLng(entity.getLng());
								historyCity.setCity(entity.getCity());
								historyCity.setAddress(entity.getAddress());
								historyCity.setUserId(userInfoEntity.getUserId());
								historyCity.setCity_id(entity.getCity_id());
								historyCity.setDisplayname(entity.getDisplayname());
								historyCity.setTime(new Date());
								// The lookup by city name and user id decides between updating
								// that row, reusing its id with a fresh time, and inserting a new
								// one, so each user keeps at most one row per city name.
								HistoryCity temp = daoUtils.queryHistoryCityName(entity.getCity(), userInfoEntity.getUserId());
								if (temp != null && !TextUtils.isEmpty(temp.getCity())) {// 如果有记录就更新
									historyCity.setId(temp.getId());
									daoUtils.updateHistoryCity(historyCity);
								} else {// 如果没有就插入
									daoUtils.insertHistoryCity(historyCity);
								}
								break;
							}
						}
					}
				}
				// The caller sees result code 100 in every case, including when no entity matched.
				setResult(100, intent);
				finish();
			}
		});
	}

	private void setListAdaptor() {
		// Adapter, index bar and list view share the same two lists, so handListData never needs
		// to rebuild this wiring.
		mAdaptor = new PinnedHeaderAdapter(this, mListItems, mListSectionPos);
		cityListView.setAdapter(mAdaptor);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, cityListView, false);

		// Set pinned header view
		cityListView.setPinnedHeaderView(pinnedHeaderView);

		// Set index bar view
		IndexBarView indexBarView = (IndexBarView) inflater.inflate(R.layout.index_bar_view, cityListView, false);
		indexBarView.setData(cityListView, mListItems, mListSectionPos);
		cityListView.setIndexBarView(indexBarView);

		// Set preview text view
		View previewTextView = inflater.inflate(R.layout.preview_view, cityListView, false);
		cityListView.setPreviewView(previewTextView);
		// The adapter doubles as the scroll listener, which it needs to keep the pinned header in
		// step with the scroll position.
		cityListView.setOnScrollListener(mAdaptor);
	}

	private void setFilterData(List<LCityResEntity.ResultEntity> mlist) {
		// Sorting happens before the hot split, so both groups keep the order of the first short
		// pinyin string.
		Collections.sort(mlist, new Comparator<LCityResEntity.ResultEntity>() {
			@Override
			public int compare(LCityResEntity.ResultEntity lhs, LCityResEntity.ResultEntity rhs) {
				String s = CommonMethods.getShortPinYin(lhs.getCity())[0];
				String s1 = CommonMethods.getShortPinYin(rhs.getCity())[0];

				return CommonMethods.getShortPinYin(lhs.getCity())[0].compareTo(CommonMethods.getShortPinYin(rhs.getCity())[0]);
			}
		});

		for (LCityResEntity.ResultEntity current_item : mlist) {
			if (current_item.isHot())
				hotCityList.add(current_item);
			else
				notHotCityList.add(current_item);
		}

		// 历史记录
		if (ifLcity) {
			// History rows are turned into city entities so they can join the hot group and be
			// shown and picked like server cities.
			List<HistoryCity> historyCities = daoUtils.queryCityHistory(userInfoEntity.getUserId());
			for (HistoryCity historyCity : historyCities) {
				LCityResEntity.ResultEntity tempEntity = new LCityResEntity.ResultEntity();
				tempEntity.setCity(historyCity.getCity());
				tempEntity.setCity_id(historyCity.getCity_id());
				tempEntity.setLat(historyCity.getLat());
				tempEntity.setLng(historyCity.getLng());
				tempEntity.setAddress(historyCity.getAddress());
				tempEntity.setDisplayname(historyCity.getDisplayname());

				historyCityList.add(tempEntity);
			}
		}

		// History entries are appended after hot cities, so they share the "#" section in the
		// list.
		hotCityList.addAll(historyCityList);

		cityList.addAll(hotCityList);
		cityList.addAll(notHotCityList);

		// The "#" prefix marks an entry for the top section. handListData strips it before
		// display.
		for (LCityResEntity.ResultEntity current_item : hotCityList) {
			mCityItems.add("#" + current_item.getCity());
		}
		// These lists are only appended to, never cleared, so a second successful response would
		// duplicate entries.
		for (LCityResEntity.ResultEntity current_item : notHotCityList) {
			mCityItems.add(current_item.getCity());
			mWithoutHotCityItems.add(current_item.getCity());
		}
	}

	/**
	 * The letter index bar is hidden while a search term is present and shown again when the box
	 * is empty.
	 */
	private void setIndexBarViewVisibility(String constraint) {
		if (constraint != null && constraint.length() > 0) {
			cityListView.setIndexBarVisibility(false);
		} else {
			cityListView.setIndexBarVisibility(true);
		}
	}

	/**
	 * Rebuilds the shared row lists from items. Each item must be non-empty, since its first
	 * character is read.
	 */
	private void handListData(ArrayList<String> items) {
		mListItems.clear();
		mListSectionPos.clear();
		// The check is on the full list, not on items, so an empty filter result still clears the
		// rows and notifies the adapter.
		if (mCityItems.size() > 0) {
			String prev_section = "";
			for (String current_item : items) {
				String current_section = current_item.substring(0, 1);
				// "#" entries get one "#" header recorded at position 0. That is correct because
				// mCityItems puts every "#" entry first.
				if (current_section.equals("#")) {
					if (!prev_section.equals(current_section)) {
						mListItems.add(current_section);
						mListItems.add(current_item.replace("#", ""));
						// replace removes every "#" in the name, not only the leading marker.
						mListSectionPos.add(0);
						prev_section = current_section;
					} else {
						mListItems.add(current_item.replace("#", ""));
					}
				} else {
					String pinYin = CommonMethods.getShortPinYin(current_item)[0];
					// Names whose short pinyin is empty are left out of the rows altogether.
					if (!TextUtils.isEmpty(pinYin)) {
						current_section = pinYin.substring(0, 1).toUpperCase(Locale.getDefault());
						if (!prev_section.equals(current_section)) {
							mListItems.add(current_section);
							mListItems.add(current_item);
							// Example: items ["#X", "Y"] with Y's pinyin starting "b" give rows
							// ["#", "X", "B", "Y"] and section positions [0, 2]. indexOf returns
							// the first row equal to the letter.
							mListSectionPos.add(mListItems.indexOf(current_section));
							prev_section = current_section;
						} else {
							mListItems.add(current_item);
						}
					}
				}
			}
		}
		mAdaptor.notifyDataSetChanged();
	}

	private void getLcity(String phone) {

		ApplyCityReqEntity applyCityReqEntity = new ApplyCityReqEntity();
		applyCityReqEntity.setUser_phone(phone);
		API.LocationCity cityService = createApi(API.LocationCity.class);
		Observable<LCityResEntity> cityObservable = cityService.getLcity(applyCityReqEntity);
		// The request runs on a new thread and the result is delivered on the main thread, so the
		// list changes in next happen on the UI thread.
		cityObservable
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<LCityResEntity>(this) {
					@Override
					public void error() {
						ToastHelper.showToast(ChooseApplyCityActivity.this, "访问数据错误");
					}

					@Override
					public void next(LCityResEntity entity) {
						// On a failed response the lists stay empty and only the server message is
						// shown.
						if (SuccessHelper.success(entity)) {
							setFilterData(entity.getResult());
							handListData(mCityItems);
						} else {
							ToastHelper.showToast(ChooseApplyCityActivity.this, entity.getMsg());
						}
					}
				});
	}

	// 监听事件
	private TextWatcher filterTextWatcher = new TextWatcher() {
		// Runs after each edit and rebuilds the rows directly on the UI thread, without using
		// ListFilter.
		public void afterTextChanged(Editable s) {
			String constraint = s.toString();
			setIndexBarViewVisibility(constraint);
			String constraintStr = constraint.toLowerCase(Locale.getDefault());
			if (constraint != null && constraint.length() > 0) {
				final ArrayList<String> filterItems = new ArrayList<String>();
				synchronized (this) {
					for (String item : mWithoutHotCityItems) {
						String[] pinyin = CommonMethods.getShortPinYin(item);
						// A city matches if its name, or either of the two strings returned by
						// getShortPinYin, starts with the lowercased input.
						if (item.startsWith(constraintStr) || pinyin[0].startsWith(constraintStr) || pinyin[1].startsWith(constraintStr)) {
							filterItems.add(item);
						}
					}
					handListData(filterItems);
				}
			} else {
				synchronized (this) {
					// An empty box restores the full list, hot section included.
					handListData(mCityItems);
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	/**
	 * Builds letter sections like handListData but without the "#" section, mutating the shared
	 * lists inside doInBackground, then rebuilds the adapter in onPostExecute unless cancelled.
	 */
	private class Poplulate extends AsyncTask<ArrayList<String>, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ArrayList<String>... params) {
			ArrayList<String> items = params[0];
			mListItems.clear();
			mListSectionPos.clear();
			if (mCityItems.size() > 0) {
				String prev_section = "";
				for (String current_item : items) {
					String pinYin = CommonMethods.getShortPinYin(current_item)[0];
					if (!TextUtils.isEmpty(pinYin)) {
						String current_section = pinYin.substring(0, 1).toUpperCase(Locale.getDefault());

						if (!prev_section.equals(current_section)) {
							mListItems.add(current_section);
							mListItems.add(current_item);
							mListSectionPos.add(mListItems.indexOf(current_section));

							prev_section = current_section;
						} else {
							mListItems.add(current_item);
						}
					}

				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			if (!isCancelled()) {
				setListAdaptor();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Filter version of the search: performFiltering picks the names off the UI thread, and
	 * publishResults rebuilds the rows on it.
	 */
	public class ListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			synchronized (this) {
				String constraintStr = constraint.toString().toLowerCase(Locale.getDefault());
				FilterResults result = new FilterResults();
				// Same matching rule as the text watcher. An empty constraint returns mCityItems
				// itself rather than a copy.
				if (constraint != null && constraint.toString().length() > 0) {
					final ArrayList<String> filterItems = new ArrayList<String>();
					synchronized (this) {
						for (String item : mWithoutHotCityItems) {
							String[] pinyin = CommonMethods.getShortPinYin(item);
							if (item.startsWith(constraintStr) || pinyin[0].startsWith(constraintStr) || pinyin[1].startsWith(constraintStr)) {
								filterItems.add(item);
							}
						}
						result.count = filterItems.size();
						result.values = filterItems;
					}
				} else {
					synchronized (this) {
						result.count = mCityItems.size();
						result.values = mCityItems;
					}
				}
				return result;
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			// The cast matches performFiltering, which always stores an ArrayList of names in
			// values.
			ArrayList<String> filtered = (ArrayList<String>) results.values;
			setIndexBarViewVisibility(constraint.toString());
			handListData(filtered);
		}
	}

}
