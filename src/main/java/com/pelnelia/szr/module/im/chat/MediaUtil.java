/*
 * Plays chat audio through one shared MediaPlayer held by an eagerly created singleton. playStream
 * reuses that player, while loadUri swaps in a new one.
 */
package com.pelnelia.szr.module.im.chat;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.pelnelia.szr.MyApplication;

import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtil  {

    private static final String TAG = "MediaUtil";
	private static MediaUtil instance = new MediaUtil();
	private PlayCompleteListener completionListener;

	public static interface PlayCompleteListener {
		public void onPlayComplete();
	};
	
	private MediaPlayer player;
	private MediaUtil(){
		player = new MediaPlayer();
	}
	
	public static MediaUtil getInstance(){
		return instance;
	}
	
	public MediaPlayer getPlayer(){
		return player;
	}

	/**
	 * The listener is set on the current player and also kept, so playStream can call it directly.
	 */
	public void setCompletionListener(final PlayCompleteListener listener){
		if(player!=null){
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					listener.onPlayComplete();
				}
			});
		}
		completionListener = listener;
	}


	/**
	 * Calls the stored listener first, so whatever was playing is reported finished. It then runs
	 * reset, setDataSource, prepare and start, the order MediaPlayer requires; an IOException is
	 * only logged.
	 */
	public void playStream(FileInputStream stream){
		try {
			if (completionListener != null){
				completionListener.onPlayComplete();
			}
			player.reset();
			player.setDataSource(stream.getFD());
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.e(TAG,"play error:" + e);
		}
	}
	
	public void stop() {
		if(player != null && player.isPlaying()){
			player.stop();
		}
	}
	
	/**
	 * Returns the new player's duration in milliseconds, or 0 when MediaPlayer.create fails; in
	 * that case the old player is kept.
	 */
	public long loadUri(String uri){
		MediaPlayer created = MediaPlayer.create(MyApplication.getInstance(),Uri.parse(uri));
		if (created == null) {
			return 0;
		}
		if (player != null) {
			player.release();
		}
		player = created;
		return player.getDuration();
	}

}
