/*
 * Backs a list of tones, drawing each row and running one preview at a time through a MediaPlayer
 * held in a static field. play starts a preview or toggles the current one. Its prepare, buffering
 * and error callbacks update playIndex, isPrepared and percent, then call notifyDataSetChanged.
 * getView reads those fields to choose whether a row shows its serial number, a progress bar, a
 * play icon or a pause icon. Because player and PlayInfo are static and outlive one adapter,
 * setMusics can find the tone still playing in a new list and mark its row again.
 */
package com.norvemex.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmsc.cmmusic.common.data.ToneInfo;
import com.velneza.R;

import java.util.List;

public class RingManagerAdapter extends BaseAdapter {
	public List<ToneInfo> musics;
	/**
	 * Position of the row whose preview is loaded or playing; -1 means no active row, as after
	 * pause, an error or a setup exception.
	 */
	public int playIndex = -1;
	/**
	 * False while the active preview is still buffering; true once onPrepared fires or setMusics
	 * restores a playing tone.
	 */
	public boolean isPrepared = false;
	public static MediaPlayer player;
	/**
	 * Tone ID of the preview meant to be sounding, or null once paused or failed; setMusics looks
	 * for it in a new list.
	 */
	public static String PlayInfo = null;
	private LayoutInflater mInflater;
	public static ToneInfo mMusicInfo;
	private String mCurToneId;
	
	protected int percent;
	protected PopupWindow popupWindow;
	protected String[] title = { "订购彩铃", "赠送彩铃", "开通彩铃会员" };
	protected Context mContext;

	public RingManagerAdapter(Context activity, List<ToneInfo> ms) {
		this.mContext = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.musics = ms;
	}

	@Override
	public int getCount() {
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
		mMusicInfo = musics.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_ring_item, null);
			holder.number = (TextView) convertView
					.findViewById(R.id.ringitem_serial_number);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_song_name);
			holder.duration = (TextView) convertView
					.findViewById(R.id.item_duration);
			holder.author = (TextView) convertView
					.findViewById(R.id.item_artist);
			holder.tvDefault = (TextView) convertView
					.findViewById(R.id.item_default);
			holder.ringitem_pause = convertView
					.findViewById(R.id.ringitem_pause);
			holder.ringitem_play = convertView.findViewById(R.id.ringitem_play);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.ringitem_download_progress);
			holder.ivAlbum = (ImageView) convertView.findViewById(R.id.ivAlbum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset every indicator first, because a recycled row may still show another row's state.
		holder.ringitem_pause.setVisibility(View.INVISIBLE);
		holder.ringitem_play.setVisibility(View.INVISIBLE);
		holder.progressBar.setVisibility(View.INVISIBLE);
		holder.number.setVisibility(View.VISIBLE);
		// Active row: once prepared, show pause while the player is playing and play while it is
		// not; before that, show buffering progress. Example: after play(2) and before onPrepared,
		// row 2 shows the bar at percent.
		if (playIndex == position) {
			if (isPrepared) {
				holder.number.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.INVISIBLE);
				if (player != null) {
					if (player.isPlaying()) {
						holder.ringitem_pause.setVisibility(View.VISIBLE);
						holder.ringitem_play.setVisibility(View.INVISIBLE);
					} else {
						holder.ringitem_pause.setVisibility(View.INVISIBLE);
						holder.ringitem_play.setVisibility(View.VISIBLE);
					}
				}
			} else {
				holder.progressBar.setProgress(percent);
				holder.progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			holder.number.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.ringitem_pause.setVisibility(View.INVISIBLE);
			holder.ringitem_play.setVisibility(View.INVISIBLE);
		}
		holder.number.setText(position + 1 + "");

		String songName = mMusicInfo.getToneName();
		holder.name.setText(songName);

		holder.author.setText(mMusicInfo.getSingerName());

		// The label shows only when this row's tone ID equals mCurToneId; a null mCurToneId makes
		// equals return false and hides it.
		if (mMusicInfo.getToneID().equals(mCurToneId)) {
			holder.tvDefault.setVisibility(View.VISIBLE);
		} else {
			holder.tvDefault.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView number;
		public TextView duration;
		public TextView author;
		public TextView name;
		public ImageView ivAlbum;
		public TextView tvDefault;
		public View ringitem_play, ringitem_pause;
		public ProgressBar progressBar;
	}

	/**
	 * Tapping the active row toggles pause and resume; while it is still buffering the tap does
	 * nothing. Any other row stops the current preview and starts a new one.
	 */
	public void play(int pos) {
		if (this.playIndex == pos && player != null) {
			if (player.isPlaying()) {
				PlayInfo = null;
				player.pause();
			} else if (isPrepared) {
				player.start();
				PlayInfo = musics.get(pos).getToneID();
			}
			notifyDataSetChanged();
			return;
		}
		// Mark the new preview unprepared before refreshing, so its row shows the progress bar
		// instead of the play or pause icons.
		isPrepared = false;

		if (player != null) {
			player.reset();
			player.release();
		}
		this.playIndex = pos;
		notifyDataSetChanged();
		final ToneInfo info = musics.get(pos);
		player = new MediaPlayer();
		try {
			// Streams the tone's preview address; prepareAsync below loads it without blocking,
			// and onPrepared starts playback.
			player.setDataSource(info.getTonePreListenAddress());
			PlayInfo = info.getToneID();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					System.out.println(RingManagerAdapter.this.percent);
					RingManagerAdapter.this.percent = percent;
					notifyDataSetChanged();
					// At 100 percent the listener removes itself, so buffering triggers no further
					// refreshes.
					if (RingManagerAdapter.this.percent == 100) {
						player.setOnBufferingUpdateListener(null);
					}
				}
			});
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					System.out.println("onPrepared:");
					isPrepared = true;
					player.start();
					notifyDataSetChanged();
				}
			});

			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Any error releases the player, clears the row and shows a toast.
					RingManagerAdapter.player.release();
					RingManagerAdapter.player = null;
					PlayInfo = null;
					RingManagerAdapter.this.isPrepared = false;
					RingManagerAdapter.this.playIndex = -1;
					RingManagerAdapter.this.notifyDataSetChanged();
					Toast.makeText(RingManagerAdapter.this.mContext,
							"播放错误", Toast.LENGTH_SHORT).show();
					return true;
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			System.out.println("Exception:" + e.toString());
			e.printStackTrace();
			isPrepared = false;
			this.playIndex = -1;
			notifyDataSetChanged();
			Toast.makeText(mContext, "播放错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stops output and resets the player, keeping the player instance, and clears the active row
	 * so the next tap starts the preview again.
	 */
	public void pause() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
			// reset returns the player to its idle state; with playIndex at -1, the next play call
			// takes the new-player path, which releases this instance.
			player.reset();
			playIndex = -1;
			PlayInfo = null;
			notifyDataSetChanged();
		}
	}

	public void setMusics(List<ToneInfo> musics) {
		this.musics = musics;
		if (TextUtils.isEmpty(PlayInfo))
			return;
		int size = musics.size();
		// Mark the first row whose tone ID matches PlayInfo as active and prepared; if PlayInfo
		// names the second tone, playIndex becomes 1, and no match leaves playIndex unchanged.
		// This method does not call notifyDataSetChanged, so the caller must refresh the list.
		for (int i = 0; i < size; i++) {
			if (musics.get(i).getToneID().equals(PlayInfo)) {
				playIndex = i;
				isPrepared = true;
				break;
			}
		}
	}
	
	public void setCurToneId(String curToneId) {
		mCurToneId = curToneId;
	}
}
