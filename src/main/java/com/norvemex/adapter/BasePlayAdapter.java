package com.norvemex.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.bean.MyMusicInfo;
import com.norvemex.util.CommonBusiness;

import java.io.File;
import java.util.List;

/**
 * Base for list adapters that play one item at a time. Subclasses must set mContext and musics
 * before play() is called.
 */
public abstract class BasePlayAdapter extends BaseAdapter {

	public List<MusicInfo> musics;
	/**
	 * Static, so every adapter instance shares one player. Starting a track in any adapter resets
	 * and releases the one another adapter started.
	 */
	public static MediaPlayer player;
	public int playIndex = -1;
	public boolean isPrepared = false;
	protected int percent;//缓冲进度
	protected PopupWindow popupWindow;
	protected Context mContext;
	/**
	 * Holds the music id of the item that is playing and is null while paused. It is static so
	 * setMusics/addMusics can find the same row again in a new list.
	 */
	public static String PlayInfo = null;
	
	protected String[] title = { "订购彩铃", "赠送彩铃", "开通彩铃会员" };

	/**
	 * 播放歌曲
	 */
	public void play(int position){

		// Tapping the row that is already selected toggles pause and resume instead of reloading
		// it; a tap while it is still buffering does nothing. Clearing PlayInfo on pause stops a
		// later list from re-selecting this item.
		if(playIndex==position&&player!=null){
			if (player.isPlaying()) {
				PlayInfo=null;
				player.pause();
			}else if(isPrepared){
				player.start();
				PlayInfo=musics.get(position).getMusicId();
			}
			notifyDataSetChanged();
		}else{
			
			// Both flags are set before the redraw, so the new row shows the buffering bar and the
			// old row drops its icons.
			isPrepared=false;
			if(player!=null){
				player.reset();
				player.release();
			}
			playIndex=position;
			notifyDataSetChanged();
			
			MusicInfo music=musics.get(position);
			player = new MediaPlayer();
			try{
				if (music instanceof MyMusicInfo) {
					MyMusicInfo mMusicInfo=((MyMusicInfo)music);
					// When the song is downloaded, the file is read from the download directory. Its
					// name is the last segment of the listen address, so an address ending in
					// "/x/y.mp3" is opened as y.mp3 there.
					if(mMusicInfo.down_status==MyMusicInfo.STATUS_DOWNLOADED){
						
						String dir="";
						// Only items typed "振铃", which downloadXML downloads from the ring address,
						// use it. Plain MusicInfo items always use the song address.
						if("振铃".equals(mMusicInfo.music_type)){
							dir=music.getRingListenDir();
						}else{
							dir=music.getSongListenDir();
						}
						Uri uri=Uri.parse(dir);
				        String filename=uri.getLastPathSegment();
				        File downFileDir = new File(CommonBusiness.GetDownloadDir(mContext));
				        File downfile = new File(downFileDir, filename);
						player.setDataSource(downfile.getAbsolutePath());
					}else{
						if("彩铃".equals(mMusicInfo.music_type)){
							player.setDataSource(music.getRingListenDir());
						}else{
							player.setDataSource(music.getSongListenDir());
						}
					}
				}else{
					player.setDataSource(music.getSongListenDir());
				}
				
				// This is set before preparation finishes. A setMusics call during buffering
				// therefore already marks this row as prepared.
				PlayInfo=music.getMusicId();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setOnBufferingUpdateListener(new OnBufferingUpdateListener(){

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						System.out.println(BasePlayAdapter.this.percent);
						BasePlayAdapter.this.percent=percent;
						notifyDataSetChanged();
						// At 100 percent the listener is removed, so buffering no longer triggers
						// redraws.
						if(BasePlayAdapter.this.percent==100){
							player.setOnBufferingUpdateListener(null);
						}
					}
					
				});
				player.setOnPreparedListener(new OnPreparedListener(){

					@Override
					public void onPrepared(MediaPlayer mp) {
						System.out.println("onPrepared:");
						// Playback starts on its own once preparation finishes. isPrepared
						// switches the row from the progress bar to the play/pause icons.
						isPrepared=true;
						player.start();
						notifyDataSetChanged();
					}});
				player.setOnErrorListener(new OnErrorListener(){

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Any error releases the player, clears the row and shows a toast.
						player.release();
						player=null;
						PlayInfo=null;
						isPrepared=false;
						playIndex=-1;
						notifyDataSetChanged();
						Toast.makeText(mContext, "播放错误",Toast.LENGTH_SHORT).show();
						return true;
					}});
				player.prepareAsync();
			}catch(Exception e){
				System.out.println("Exception:"+e.toString());
				e.printStackTrace();
				isPrepared=false;
				playIndex=-1;
				notifyDataSetChanged();
				Toast.makeText(mContext, "播放错误",Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Pauses and resets the shared player and clears the playing row, so the next tap starts the
	 * track again.
	 */
	public void pause(){
		if(player!=null){
			if(player.isPlaying()){
				player.pause();
			}
			player.reset();
			playIndex=-1;
			PlayInfo=null;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置歌曲列表
	 * @param musics
	 */
	public void setMusics(List<MusicInfo> musics){
		this.musics = musics;
		// The first item whose id equals PlayInfo becomes the playing, prepared row. If nothing
		// matches, playIndex keeps its old value. Every item needs a non-null id.
		if (!TextUtils.isEmpty(PlayInfo)) {
			int length=musics.size();
			for(int i=0;i<length;i++){
			MusicInfo play=musics.get(i);
				if(play.getMusicId().equals(PlayInfo)){
					playIndex=i;
					isPrepared=true;
					return;
				}
			}
		}
	}
	
	/**
	 * 添加歌曲列表
	 * @param mList
	 */
	public void addMusics(List<MusicInfo> mList){
		// musics must already be set. The search covers the whole combined list from index 0.
		musics.addAll(mList);
		if (!TextUtils.isEmpty(PlayInfo)) {
			int length=musics.size();
			for(int i=0;i<length;i++){
			MusicInfo play=musics.get(i);
				if(play.getMusicId().equals(PlayInfo)){
					playIndex=i;
					isPrepared=true;
					return;
				}
			}
		}
	}
	
}
