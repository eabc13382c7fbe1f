/*
 * Shows a list of MusicInfo items as rows built from the ring_item layout, numbering them from 1
 * and filling in song name, singer and play count. The list is set through setMusics, and until
 * then getCount reports zero rows. Every getView call inflates a new row and looks its views up
 * into a fresh ViewHolder, and the item it binds is also stored in the static mTypeMusicInfo, so
 * that field holds whichever item was bound last.
 */
package com.norvemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.velneza.R;

import java.util.List;

public class CategoryTypeAdapter extends BaseAdapter {

    public List<MusicInfo> musics;
    private LayoutInflater mInflater;

    public CategoryTypeAdapter(Context activity) {
    	mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
	// A null list counts as empty, so the list view draws no rows until setMusics supplies one.
	return musics == null ? 0 : musics.size();
    }

    @Override
    public Object getItem(int position) {
	return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }
    
	/**
	 * Static, so it is shared by all instances and overwritten on every getView call; it holds the
	 * last row bound, which need not be the row the user touched.
	 */
	public static MusicInfo mTypeMusicInfo;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = new ViewHolder();
		mTypeMusicInfo  = musics.get(position);
		convertView = mInflater.inflate(R.layout.ring_item, null);
		holder.number = (TextView) convertView.findViewById(R.id.ringitem_serial_number);
		holder.name = (TextView) convertView.findViewById(R.id.item_song_name);
		holder.duration = (TextView) convertView.findViewById(R.id.item_duration);
		holder.author = (TextView) convertView.findViewById(R.id.item_artist);
		holder.palyCounts = (TextView)convertView.findViewById(R.id.item_playcnt);  
		
		// Positions are zero-based, so position 0 shows as 1 and position 9 as 10.
		holder.number.setText("" + (position+1));
		holder.name.setText(mTypeMusicInfo.getSongName());
		holder.author.setText(mTypeMusicInfo.getSingerName());
		holder.palyCounts.setText(mTypeMusicInfo.getCount());
		holder.collect = (ImageButton) convertView.findViewById(R.id.ring_item_collect);
		holder.crbt = (ImageButton) convertView.findViewById(R.id.ring_item_crbt);
	
	
    	return convertView;
    }
    
	 public final class ViewHolder{		
			public TextView number;  //序列号
			public TextView name;   //彩铃名
			public TextView duration;  //时间
			public TextView palyCounts;  //播放次数
			public TextView author;    //作者
			public ImageButton collect;
			public ImageButton  apply;
			public ImageButton crbt;
	    }


	 /**
		 * 设置歌曲列表
		 * @param musics
		 */
		public void setMusics(List<MusicInfo> musics) {
			this.musics = musics;
		}
}
