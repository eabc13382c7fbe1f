/*
 * Lets the user pick albums through a paged list with a checkbox per row, and stores the checked
 * albums in a local FinalDb table. GetAlbumListTask shows the shared cached album list and fetches
 * a first page only when that list is empty. Scrolling near the end starts GetAlbumMoreListTask,
 * which fetches the next page into a copy and appends only the new tail on the main thread.
 * mIsLoading keeps one more-task running at a time, and mPageNum, shared by both tasks, holds the
 * next page to request.
 */
package com.velneza.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvemex.bean.MyAlbumInfo;
import com.norvemex.cache.GlobalCache;
import com.norvemex.util.CommonBusiness;
import com.velneza.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

/**
 * 专辑选择Activity
 * 
 */
public class AlbumChooseAty extends BaseActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	ListView mLvAlbum;
	private LinearLayout mLoadingLayout;
	AlbumAdapter mAdapter;
	/**
	 * Set and cleared on the main thread by GetAlbumMoreListTask; while it is true, scroll events
	 * start no further load.
	 */
	private boolean mIsLoading;
	private ProgressBar mPb;
	private FinalBitmap mFinalBitmap;
	/**
	 * Next page to request; each task post-increments it, so the first fetch asks for page 1 and
	 * leaves 2.
	 */
	private int mPageNum;
	private FinalDb mFinalDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_album);
		TextView txt_return = (TextView) findViewById(R.id.txt_type_return);
		txt_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.txt_title)).setText("添加专辑");
		// 获取专辑数据
		mLvAlbum = (ListView) findViewById(R.id.lvAlbum);
		mPb = (ProgressBar) findViewById(R.id.pb);
		mFinalBitmap = FinalBitmap.create(this);
		mFinalDb = FinalDb.create(this);
		mAdapter = new AlbumAdapter();
		mPageNum = 1;

		mLoadingLayout = CommonBusiness.buildFooterView(this);
		mLvAlbum.setOnScrollListener(this);
		mLvAlbum.setOnItemClickListener(this);
		new GetAlbumListTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row tap is forwarded to the row's checkbox, so it toggles through AlbumAdapter.onClick
		// just as a direct checkbox tap does.
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
		// The loading footer has no checkbox.
		if (cb != null) {
			cb.performClick();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Fires when scrolling stops with the last visible row within two of the end, e.g. 20
			// albums and last visible position 18 gives 18 + 2 >= 20.
			if (view.getLastVisiblePosition() + 2 >= mAdapter.getCount()) {
				// 判断是否正在加载
				if (!mIsLoading) {
					new GetAlbumMoreListTask().execute();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private class GetAlbumListTask extends AsyncTask<Void, Void, Void> {

		ArrayList<MyAlbumInfo> albumList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPb.setVisibility(View.VISIBLE);
			mLvAlbum.addFooterView(mLoadingLayout);
			// Read on the main thread before the background step; when the cache already holds
			// albums, no fetch happens and they are shown as they are.
			albumList = GlobalCache.getInstance().getGAlbumList();
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mPb.setVisibility(View.GONE);
			mAdapter.setAlbumInfoList(albumList);
			mLvAlbum.setAdapter(mAdapter);
			mLvAlbum.removeFooterView(mLoadingLayout);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (albumList.size() == 0) {
				CommonBusiness.GetAlbumList(AlbumChooseAty.this, albumList,
						mPageNum++);
			}
			return null;
		}

	}

	/**
	 * 刷新更多数据
	 */
	private class GetAlbumMoreListTask extends AsyncTask<Void, Void, Void> {

		List<MyAlbumInfo> albumList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsLoading = true;
			// A copy is filled in the background so the list the ListView reads is not changed off
			// the main thread.
			albumList = new ArrayList<MyAlbumInfo>(mAdapter.getList());
			// Removing first keeps the footer from being attached twice.
			mLvAlbum.removeFooterView(mLoadingLayout);
			mLvAlbum.addFooterView(mLoadingLayout);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mLvAlbum.removeFooterView(mLoadingLayout);
			List<MyAlbumInfo> list = mAdapter.getList();
			// Only entries past the adapter's current size are new: with 20 shown and 20 fetched
			// the copy holds 40, and subList(20, 40) appends the 20 new ones; an empty fetch gives
			// subList(20, 20) and adds nothing.
			list.addAll(albumList.subList(list.size(), albumList.size()));
			mAdapter.notifyDataSetChanged();
			mIsLoading = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Appends to a copy of the adapter's list; onPostExecute adds the new albums to the
			// adapter's list, the same cached list set in GetAlbumListTask, on the main thread.
			CommonBusiness.GetAlbumList(AlbumChooseAty.this,
					albumList, mPageNum++);
			return null;
		}
	}

	private class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

		List<MyAlbumInfo> albumInfoList;
		/**
		 * Stored selections, loaded once when the adapter is created; checkSelect matches ids
		 * against this snapshot.
		 */
		private final List<MyAlbumInfo> mSelectList;

		public AlbumAdapter() {
			mSelectList = mFinalDb.findAll(MyAlbumInfo.class);
		}

		public void setAlbumInfoList(List<MyAlbumInfo> albumInfoList) {
			this.albumInfoList = albumInfoList;
			checkSelect();
		}

		/**
		 * Marks albums whose id matches a stored one and clears the mark on the others.
		 */
		public void checkSelect() {
			for (int i = 0; i < albumInfoList.size(); i++) {
				MyAlbumInfo myAlbumInfo = albumInfoList.get(i);
				myAlbumInfo.isSelect = false;
				for (MyAlbumInfo a : mSelectList) {
					if (a.getId().equals(myAlbumInfo.getId())) {
						myAlbumInfo.isSelect = true;
						break;
					}
				}
			}
		}

		@Override
		public int getCount() {
			return albumInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return albumInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<MyAlbumInfo> getList() {
			return albumInfoList;
		}

		@Override
		public void onClick(View v) {
			// The tag is the row position written in getView on each bind, so the shared listener
			// acts on the album the recycled row now shows.
			int position = (Integer) v.getTag();
			MyAlbumInfo myAlbumInfo = albumInfoList.get(position);
			myAlbumInfo.isSelect = !myAlbumInfo.isSelect;
			((CheckBox) v).setChecked(myAlbumInfo.isSelect);
			if (myAlbumInfo.isSelect) {
				// 如果已经存在了,则不再保存数据库
				if (mFinalDb.findById(myAlbumInfo.getId(), MyAlbumInfo.class) == null) {
					// A new row gets one past the highest stored position: the query sorts by
					// position descending, so stored positions 0, 1 and 4 give 5, and an empty
					// table gives 0.
					List<MyAlbumInfo> myAlbumInfos = mFinalDb.findAll(
							MyAlbumInfo.class, "position desc");
					if (myAlbumInfos != null && myAlbumInfos.size() > 0) {
						myAlbumInfo
								.setPosition(myAlbumInfos.get(0).getPosition() + 1);
					} else {
						myAlbumInfo.setPosition(0);
					}
					mFinalDb.save(myAlbumInfo);
				}
			} else {
				mFinalDb.delete(myAlbumInfo);
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			AlbumHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumChooseAty.this).inflate(
						R.layout.item_album, null);
				holder = new AlbumHolder();
				holder.tvAlbumName = (TextView) convertView
						.findViewById(R.id.tvAlbumName);
				holder.ivAlbum = (ImageView) convertView
						.findViewById(R.id.ivAlbum);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				// The adapter itself is the checkbox listener, attached once per inflated row and
				// kept when the row is recycled.
				holder.cb.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (AlbumHolder) convertView.getTag();
			}
			MyAlbumInfo albumInfo = (MyAlbumInfo) getItem(position);
			mFinalBitmap.display(holder.ivAlbum, albumInfo.getImgUrl());
			holder.tvAlbumName.setText(albumInfo.getName());
			// The check comes from the album's isSelect flag rather than the recycled checkbox, so
			// a reused row does not carry another album's check.
			holder.cb.setChecked(albumInfo.isSelect);
			holder.cb.setTag(position);
			return convertView;
		}

		class AlbumHolder {
			TextView tvAlbumName;
			ImageView ivAlbum;
			CheckBox cb;
		}
	}
}
