/*
 * Plays a list of audio entries through one shared MediaPlayer and reports playback state to a
 * client Handler. A client binds, gets the service from MyBinder, then calls setMusicList,
 * setHandler and an index setter before start. start either loads the current entry with
 * prepareAsync or resumes it. The prepared listener then begins playback and records the entry's
 * uuid. The completion listener moves to the next entry when looping is on, and the Handler
 * receives codes 0, 1 and 4.
 */
package com.ixrinia.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixrinia.model.ResourcesListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {
    /**
     * Static, so it outlives any one service instance; onDestroy releases it and puts a fresh
     * player in its place for the next instance.
     */
    public static MediaPlayer mp = new MediaPlayer();

    private int musicIndex = 0;
    /**
     * -1 means no previous index is recorded; updateMusicIndex sets it back to this value.
     */
    private int preMusicIndex = -1;
    private Handler mHandler;
    /*
    * This mark is use to check music has finish preparing or not.
    * */
    private boolean isPrepared = false;
    /*
    * This mark is use to if Music is preparing.
    * */
    private boolean isPrepareMusicNow = false;
    private boolean isLoop = true;

    private String uuid = "";
    private List<ResourcesListResponse.DataBean> mList = new ArrayList<>();

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setIsPrepared(boolean isPrepared){
        this.isPrepared = isPrepared;
    }

    public void setMusicList(List<ResourcesListResponse.DataBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public List<ResourcesListResponse.DataBean> getmList() {
        return mList;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Saves the old index before overwriting it, so getPreMusicIndex reports the track just left.
     */
    private void setIndex(int position){
        this.preMusicIndex = this.musicIndex;
        this.musicIndex = position;
    }

    /**
     * Moving to a different position clears isPrepared, so the next start() loads the new source
     * instead of resuming the old one; the same position keeps the prepared state.
     */
    public void setMusicIndex(int position) {
        if(position!=this.musicIndex)
            isPrepared = false;
        setIndex(position);
    }

    /**
     * Moves the index without recording a previous one and without touching isPrepared.
     */
    public void updateMusicIndex(int position){
        this.preMusicIndex = -1;
        this.musicIndex = position;
    }

    public int getPreMusicIndex(){
        return preMusicIndex;
    }

    public int getMusicIndex() {
        return musicIndex;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isPlaying() {
        // Counts a pending preparation as playing, so this is true between prepareAsync and
        // onPrepared.
        return mp.isPlaying()||isPrepareMusicNow;
    }

    public int getProgress() {
        return mp.getCurrentPosition();
    }

    public void start() {
        if (isPrepared == false) {
            // stop and reset put the player back in the idle state, where setDataSource is
            // allowed; playback itself begins later, in onPrepared.
            mp.stop();
            mp.reset();
            try {
                mp.setDataSource(mList.get(musicIndex).getAttachment_src());
                mp.prepareAsync();
                isPrepareMusicNow = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            reStart();
        }
    }

    public void reStart() {
        // mHandler must already be set through setHandler, because this sends to it directly.
        mp.start();
        // 0: playing
        mHandler.sendEmptyMessage(0);
    }

    public void pause() {
        mp.pause();
        // 1: paused
        mHandler.sendEmptyMessage(1);
    }
    public void stop(){
        if (mp!=null) {
            mp.stop();
        }
    }

    public void nextMusic() {
        // Steps forward one entry and wraps to 0 at the last index. With 3 entries, index 2 takes
        // the else branch and loads entry 0. setIndex runs after setDataSource, so a failing
        // source leaves the index unchanged. An empty list makes get(0) throw, and the catch only
        // logs it.
        if (mp != null && musicIndex < mList.size() - 1) {
            mp.stop();
            try {
                mp.reset();
                mp.setDataSource(mList.get(musicIndex + 1).getAttachment_src());
                this.setIndex(musicIndex+1);
                mp.prepareAsync();
                isPrepareMusicNow = true;
            } catch (Exception e  ) {
                Log.d("hint", "can't jump next music");
                e.printStackTrace();
            }
        } else {
            mp.stop();
            try {
                mp.reset();
                mp.setDataSource(mList.get(0).getAttachment_src());
                this.setIndex(0);
                mp.prepareAsync();
                isPrepareMusicNow = true;
            } catch (Exception e) {
                Log.d("hint", "can't jump next music");
                e.printStackTrace();
            }
        }
    }

    public void preMusic() {
        // Mirrors nextMusic: steps back one entry and wraps from 0 to the last one. With 3
        // entries, index 0 loads entry 2.
        if (mp != null && musicIndex > 0) {
            mp.stop();
            try {
                mp.reset();
                mp.setDataSource(mList.get(musicIndex - 1).getAttachment_src());
                this.setIndex(musicIndex-1);
                mp.prepareAsync();
                isPrepareMusicNow = true;
            } catch (Exception e) {
                Log.d("hint", "can't jump pre music");
                e.printStackTrace();
            }
        } else {
            mp.stop();
            try {
                mp.reset();
                mp.setDataSource(mList.get(mList.size() - 1).getAttachment_src());
                this.setIndex(mList.size()-1);
                mp.prepareAsync();
                isPrepareMusicNow = true;
            } catch (Exception e) {
                Log.d("hint", "can't jump pre music");
                e.printStackTrace();
            }
        }
    }

    public class MyBinder extends Binder {
        public MusicService getService() {
            // Returns the enclosing instance, so clients in the same process call its methods
            // directly.
            return MusicService.this;
        }
    }

    public final IBinder binder = new MyBinder();

    @Override
    public void onDestroy() {
        mp.stop();
        mp.release();
        mp = new MediaPlayer();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // isPrepared is cleared whether or not looping is on, so a later start() reloads
                // the source rather than resuming a finished track.
                if (isLoop) {
                    Log.d("MusicService", "播放完毕");
                    nextMusic();
                    // 4: moved on to the next track
                    mHandler.sendEmptyMessage(4);
                }
                isPrepared = false;
            }
        });

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Plays from the start and sends code 0 through reStart. It then marks the track
                // prepared and stores the uuid of the entry now at musicIndex, which getUuid
                // returns.
                mp.seekTo(0);
                reStart();
                isPrepared = true;
                isPrepareMusicNow = false;
                uuid = mList.get(musicIndex).getUuid();
            }
        });
    }
}
