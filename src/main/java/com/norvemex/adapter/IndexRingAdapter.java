/*
 * Lists ring items from the ring_item layout, drawing play state from the player shared in
 * BasePlayAdapter. The row at playIndex shows a buffering progress bar until isPrepared is true.
 * After that it shows a pause icon while the player is playing and a play icon otherwise, and
 * every other row shows its serial number. Rows are recycled through a ViewHolder kept as the
 * view's tag, so getView resets the state views before applying the current one. The base class
 * calls notifyDataSetChanged as play state changes, which redraws these rows.
 */
package com.norvemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.velneza.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IndexRingAdapter extends BasePlayAdapter{
	
	private LayoutInflater mInflater;
	private FinalBitmap fb;
	
	/**
	 * mContext must be set here because the base play() uses it for error toasts and the download
	 * directory. The list is assigned directly rather than through setMusics, so no row is
	 * re-selected from PlayInfo at construction.
	 */
	public IndexRingAdapter(Context activity,List<MusicInfo> ms) {
		this.mContext=activity;
		mInflater = LayoutInflater.from(activity);
		this.musics=ms;
		fb = FinalBitmap.create(activity);
		// The same ringtone icon stands in while an album picture loads and when it fails to load.
		fb.configLoadingImage(R.drawable.icon_ringtone);
		fb.configLoadfailImage(R.drawable.icon_ringtone);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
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
	 * Static, so it is shared by all instances and holds the item bound by the latest getView
	 * call.
	 */
	public static MusicInfo mMusicInfo;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		mMusicInfo  = musics.get(position);
		// A new row is inflated and its views looked up only once; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ring_item, null);
			holder.number = (TextView) convertView.findViewById(R.id.ringitem_serial_number);
			holder.name = (TextView) convertView.findViewById(R.id.item_song_name);
			holder.duration = (TextView) convertView.findViewById(R.id.item_duration);
			holder.author = (TextView) convertView.findViewById(R.id.item_artist);
			holder.palyCounts = (TextView)convertView.findViewById(R.id.item_playcnt);  
			holder.collect = (ImageButton) convertView.findViewById(R.id.ring_item_collect);
			holder.crbt = (ImageButton) convertView.findViewById(R.id.ring_item_crbt);
			holder.ringitem_pause = convertView.findViewById(R.id.ringitem_pause);
			holder.ivAlbum = (ImageView) convertView.findViewById(R.id.ivAlbum);
			holder.ringitem_play = convertView.findViewById(R.id.ringitem_play);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ringitem_download_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row may still show icons from the position it last drew, so every play-state
		// view is hidden and the number shown before the current state is applied.
		holder.ringitem_pause.setVisibility(View.INVISIBLE);
        holder.ringitem_play.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.number.setVisibility(View.VISIBLE);
		
		if(playIndex==position){
			
			// isPrepared becomes true in play()'s prepared listener, or in setMusics when PlayInfo
			// matches an item. Until then the row shows the latest buffering percent stored by
			// play()'s buffering listener.
			if(isPrepared){
				holder.number.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.INVISIBLE);
				// With no player, both icons stay hidden and the number is hidden too, so the row
				// shows only name and artist.
				if(player!=null){
					if (player.isPlaying()) {
						holder.ringitem_pause.setVisibility(View.VISIBLE); 
						holder.ringitem_play.setVisibility(View.INVISIBLE);
			        }else{
			        	holder.ringitem_pause.setVisibility(View.INVISIBLE); 
						holder.ringitem_play.setVisibility(View.VISIBLE);
			        }
				}
			}else{
				holder.progressBar.setProgress(percent);
				holder.progressBar.setVisibility(View.VISIBLE);
			}
		}else{
			holder.number.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.ringitem_pause.setVisibility(View.INVISIBLE);
			holder.ringitem_play.setVisibility(View.INVISIBLE);
		}
		
		
		holder.number.setText("" + (position+1));
		String songName=mMusicInfo.getSongName();
		holder.name.setText(songName);
		holder.author.setText(mMusicInfo.getSingerName());
		// Items without a price hide the download and crbt buttons; priced items show them.
		if(TextUtils.isEmpty(mMusicInfo.getPrice())){
			convertView.findViewById(R.id.ring_item_ringdown).setVisibility(View.GONE);
			convertView.findViewById(R.id.ring_item_crbt).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.ring_item_ringdown).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ring_item_crbt).setVisibility(View.VISIBLE);
		}
		
		// An empty picture address sets the ringtone icon directly, so a recycled row does not
		// keep the previous item's album image.
		if(!TextUtils.isEmpty(mMusicInfo.getAlbumPicDir())){
			fb.display(holder.ivAlbum, mMusicInfo.getAlbumPicDir());
		}else{
			holder.ivAlbum.setImageResource(R.drawable.icon_ringtone);
		}

		return convertView;
	}
	
	 /**
	  * Caches the row's views as the convertView tag. getView fills number, name, author, album
	  * and the play-state views; it looks up duration, play count, collect and crbt but writes
	  * nothing to them.
	  */
	 public final class ViewHolder{		
			public TextView number;  //序列号
			public TextView name;   //彩铃名
			public TextView duration;  //时间
			public TextView palyCounts;  //播放次数
			public TextView author;    //作者
			public ImageButton collect;
			public ImageButton  apply;
			public ImageButton crbt;
			public ProgressBar progressBar;
			public View ringitem_pause;
			public View ringitem_play;
			public ImageView ivAlbum;
	    }
}
