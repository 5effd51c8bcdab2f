/*
 * Records microphone audio to AMR files and plays files back, using static methods that share one
 * recorder and one player. Starting a recording first stops any recording still running. Stopping
 * a recording releases the recorder and, when the status is 1, reports the record id to the Lua UI
 * queue on the GL thread. Playback replaces any current player and plays only paths beginning with
 * "/".
 */
package com.fendedex.rexue.tc;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class RecordActivity {
	private static final String LOG_TAG = "AudioRecordTest";

	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = null;

	private static boolean mRecorderExists = false;
	
	private static boolean recorderFirst = false;

	@SuppressLint("InlinedApi")
	public static void startRecordListener(String recordfile) {
		// Both flags are set together only after a successful prepare, so this ends a recording
		// left running; if stop() throws, the recorder is still released and both flags are
		// cleared.
		if (mRecorderExists && recorderFirst) {
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				mRecorderExists = false;
				recorderFirst  = false ;
			} catch (RuntimeException stopException) {
				Log.e(LOG_TAG, "stop() failed");
				mRecorder.release();
				mRecorder = null;
				mRecorderExists = false;
				recorderFirst  = false ;
			}
		}
		
		// Callers pass the path without extension; for example "a/b" records to "a/b.amr".
		final String recordfilePath = recordfile+".amr";
		mRecorder = new MediaRecorder();
		// 从麦克风源进行录音
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置输出格式
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		// 设置编码格式
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// 设置录制最长时间一分钟
		mRecorder.setMaxDuration(60 * 1000);
		mRecorder.setOutputFile(recordfilePath);

		try {
			mRecorder.prepare();
			// The flags are set only when prepare() succeeds; on IOException the recorder is
			// released and the flags keep their previous values.
			mRecorderExists = true;
			recorderFirst = true;
			mRecorder.start();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
		}
	}

	public static void stopRecordListener(final String recordId, int recordStatus) {
		Log.d(LOG_TAG, "AudioRecordTest  stopRecordListener   ===    ");
		if(mRecorderExists && recorderFirst){
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				mRecorderExists = false;
				recorderFirst  = false ;
			} catch (RuntimeException stopException) {
				Log.e(LOG_TAG, "stop() failed");
				mRecorder.release();
				mRecorder = null;
				mRecorderExists = false;
				recorderFirst  = false ;
			}
		}
		
		
		// Status 1 posts a response of type 3333 carrying the record id, queued on the GL thread
		// rather than run on the caller's thread.
		if (recordStatus == 1) {
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					AndroidUtils.excuteLuaCode(String.format("local uiqueue=require'uiqueue';uiqueue.setresponsetoui({type=3333,audioID = \"%s\"});", recordId));
				}
			});
		}
	}

	public static void startPlayListener(String recordfile) {
		Log.d(LOG_TAG, "AudioRecordTest  startPlayListener   ===    "+recordfile);
		// The previous player is released before a new one is created, so at most one player is
		// held.
		if (mPlayer != null) mPlayer.release();
		mPlayer = new MediaPlayer();
		try {
			if (recordfile.startsWith("/")) {
				Log.d(LOG_TAG, "AudioRecordTest  startPlayListener   === 成功   ");
				FileInputStream fis = new FileInputStream(recordfile);
				mPlayer.setDataSource(fis.getFD());
				// MediaPlayer allows the caller to close the descriptor as soon as setDataSource
				// returns.
				fis.close();
			} else {
				Log.e(LOG_TAG, "播放失败");
			}
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException | IllegalStateException e) {
			mPlayer.release();
			mPlayer = null;
			Log.e(LOG_TAG, "播放失败");
		}
	}

	public static void stopPlayListener() {
		try {
			// If no player exists, the NullPointerException is a RuntimeException, so it is caught
			// and logged here.
			mPlayer.release();
			mPlayer = null;
		} catch (RuntimeException stopException) {
			Log.e(LOG_TAG, "stop() failed");
		}
	}
}
