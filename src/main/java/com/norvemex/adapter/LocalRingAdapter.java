/*
 * Lists locally stored rings from the style_ring_item layout, drawing play state from the player
 * shared in BasePlayAdapter. The row at playIndex shows buffering progress until isPrepared is
 * true, then a pause icon while playing and a play icon otherwise. The constructor passes the list
 * through setMusics, so if PlayInfo names a song in it, that row is marked as current and
 * prepared. For MyMusicInfo items the name gets the music type appended, and a label shows while
 * the download is in progress. Each delete button carries its row position as a tag, so a listener
 * on it can tell which row it belongs to.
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
import com.norvemex.bean.MyMusicInfo;
import com.velneza.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LocalRingAdapter extends BasePlayAdapter {

   
    private LayoutInflater mInflater;
    private FinalBitmap fb;

    /**
     * mContext is set first because the base play() uses it for error toasts and to locate
     * downloaded files.
     */
    public LocalRingAdapter(Context activity,List<? extends MusicInfo> ms) {
    	this.mContext=activity;
    	mInflater = LayoutInflater.from(activity);
    	fb = FinalBitmap.create(activity);
		fb.configLoadingImage(R.drawable.icon_ringtone);
		fb.configLoadfailImage(R.drawable.icon_ringtone);
		// setMusics searches the list for the music id held in the static PlayInfo. A match sets
		// playIndex and isPrepared, so a song still playing from another screen keeps its play
		// icon here.
		this.setMusics((List<MusicInfo>) ms);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
		// A new row is inflated and looked up only once; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.style_ring_item, null);
			holder.number = (TextView) convertView.findViewById(R.id.ringitem_serial_number);
			holder.name = (TextView) convertView.findViewById(R.id.item_song_name);
			holder.down_status = (TextView) convertView.findViewById(R.id.down_status);
			holder.author = (TextView) convertView.findViewById(R.id.item_artist);
			holder.palyCounts = (TextView)convertView.findViewById(R.id.item_playcnt);  
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ringitem_download_progress);
			holder.ringitem_pause = convertView.findViewById(R.id.ringitem_pause);
			holder.ringitem_play = convertView.findViewById(R.id.ringitem_play);
			holder.btnDelete = (ImageButton) convertView.findViewById(R.id.ring_item_delete);
			holder.ivAlbum=(ImageView)convertView.findViewById(R.id.ivAlbum);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row may carry icons from the position it last drew, so all play-state views
		// are reset first.
		holder.ringitem_pause.setVisibility(View.INVISIBLE);
        holder.ringitem_play.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.number.setVisibility(View.VISIBLE);
		
		// No else branch is needed, because the reset above already shows the number and hides the
		// icons for every row that is not playing.
		if(playIndex==position)
		{
			if(isPrepared){
				holder.number.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.INVISIBLE);
				// With no player, both icons stay hidden along with the number.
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
		}
		
		MusicInfo mMusicInfo  = musics.get(position);
		holder.number.setText("" + (position+1));
		holder.progressBar.setProgress(50);
		String songName=mMusicInfo.getSongName();
		// For example, a MyMusicInfo named Song with type 彩铃 shows as Song-彩铃, while an empty or
		// null type leaves the name unchanged.
		if(mMusicInfo instanceof MyMusicInfo){
			if(!TextUtils.isEmpty(((MyMusicInfo)mMusicInfo).music_type)){
				songName+="-"+((MyMusicInfo)mMusicInfo).music_type;
			}
			// A song still downloading shows the label and any other state hides it. Plain
			// MusicInfo items always hide it.
			if (((MyMusicInfo) mMusicInfo).down_status == MyMusicInfo.STATUS_DOWNLOADING) {
				holder.down_status.setVisibility(View.VISIBLE);
			} else {
				holder.down_status.setVisibility(View.GONE);
			}
		}else{
			holder.down_status.setVisibility(View.GONE);
		}
		holder.name.setText(songName);
		holder.author.setText(mMusicInfo.getSingerName());
		holder.palyCounts.setText(mMusicInfo.getCount());
		// Binding overwrites the tag each time, so a recycled delete button always carries the
		// position it is currently drawn for.
		holder.btnDelete.setTag(position);
		
		
		// An empty picture address sets the ringtone icon directly, so a recycled row does not
		// keep another item's album image.
		if(!TextUtils.isEmpty(mMusicInfo.getAlbumPicDir())){
			fb.display(holder.ivAlbum, mMusicInfo.getAlbumPicDir());
		}else{
			holder.ivAlbum.setImageResource(R.drawable.icon_ringtone);
		}
    	 
        return convertView;
    }
    
    
	 /**
	  * Holds the row's views as the convertView tag, so recycled rows skip the findViewById
	  * lookups.
	  */
	 public final class ViewHolder{		
			public TextView number; 
			public TextView down_status;
			private ImageButton btnDelete;
			private ImageView ivAlbum;
			public TextView name;   //彩铃名
			public TextView palyCounts;  //播放次数
			public TextView author;    //作者
			public ProgressBar progressBar;
			public View ringitem_pause;
			public View ringitem_play;
	    }

	
}
