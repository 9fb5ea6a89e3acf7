/*
 * Singleton facade over audio playback. The host sets the application, an AudioCallback and a
 * notification icon on the instance. The static methods either call PlayerManager directly, or
 * send a string command, with extras in a Bundle, to PlayService using the context from
 * getContextCompat. The cache helpers delegate to AudioUtils.
 */
package com.quarinex.audio;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quarinex.audio.globalview.GlobalView;
import com.quarinex.audio.model.AudioCache;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.PlayService;
import com.quarinex.audio.service.PlayerListener;
import com.quarinex.audio.service.PlayerManager;

import app.core.DataProvider;
import app.core.Internal;

import audiocache.AudioUtils;

import notification.NotificationStyle;

import java.util.List;

public class AudioManager {
    int notiSmallIcon;
    Application application;
    AudioCallback audioCallback;

    private AudioManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class SingletonHolder {
        private static final AudioManager INSTANCE = new AudioManager();
    }

    public static AudioManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Context getContext() {
        return application;
    }

    /**
     * Returns this so the setup calls can be chained, as in
     * getInstance().setApplication(app).setAudioCallback(cb).
     */
    public AudioManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    public AudioCallback getAudioCallback() {
        return audioCallback;
    }

    public AudioManager setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
        return this;
    }

    public int getNotiSmallIcon() {
        return notiSmallIcon;
    }

    public void setNotiSmallIcon(int notiSmallIcon) {
        this.notiSmallIcon = notiSmallIcon;
    }


    /**
     * Falls back to the DataProvider's context when setApplication has not been called. It returns
     * null when neither source is available.
     */
    public static Context getContextCompat() {
        Context appCtx = getInstance().getContext();
        if(appCtx==null){
            DataProvider dp = Internal.getInstance().getDataProvider();
            if(dp!=null){
                appCtx = dp.getContext();
            }
        }
        return appCtx;
    }

    public static void playAt(int position) {
        PlayerManager.get().playAt(position);
    }

    /**
     * 清除Systemcache
     */
    public static final void clearCache() {
        AudioUtils.clearCache();
    }

    /**
     * 设置Systemcache
     */
    public static final void setCache(List<Music> list, int playPosition, long audioPosition) {
        AudioUtils.setCache(list, playPosition, audioPosition);
    }

    public static final AudioCache getAudioCache() {
        return AudioUtils.getAudioCache();
    }

    public static void playPause() {
        // The command strings and extra keys are sent exactly as written, so they must match the
        // names PlayService reads.
        PlayService.startCommand(getContextCompat(), "play_pause");
    }

    /**
     * 根据位置播放音乐
     */
    public static void locateToPosition(int position) {
        Context context = getContextCompat();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PLAY_POSITION", position);
        PlayService.startCommand(context, "play_position", bundle);
    }

    public static void seekTo(int seek) {
        Context context = getContextCompat();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PLAY_SEEK_TO", seek);
        PlayService.startCommand(context, "play_seek_to", bundle);
    }

    public static void next() {
        PlayService.startCommand(getContextCompat(), "next");
    }

    public static void previous() {
        PlayService.startCommand(getContextCompat(), "prev");
    }

    public static void stop() {
        PlayService.startCommand(getContextCompat(), "stop");
    }

    /**
     * Sends the same EXTRA_PLAY_POSITION extra as locateToPosition, but under the "locate_music"
     * command instead of "play_position".
     */
    public static void locateMusic(int position) {
        Context context = getContextCompat();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PLAY_POSITION", position);
        PlayService.startCommand(context, "locate_music", bundle);
    }

    public static void cacheMusic(int position) {
        Context context = getContextCompat();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PLAY_POSITION", position);
        PlayService.startCommand(context, "cache_music", bundle);
    }

    public static void play(Music music) {
        // The position returned by PlayerManager is passed on without any range check.
        int position = PlayerManager.get().getMusicPosition(music);
        locateToPosition(position);
    }

    public static void playList(List<Music> musicList, int position) {
        PlayerManager.get().setPlayList(musicList);
        // Clamps the index into the list. With 5 songs, 9 becomes 4 and -2 becomes 0. An empty
        // list gives min(position, -1) = -1 and then max(0, -1) = 0, so position 0 is still sent.
        position = Math.max(0, Math.min(position, musicList.size() - 1));
        locateToPosition(position);
    }

    public static void setPlayListAndLocate(List<Music> musicList, int position) {
        PlayerManager.get().setPlayList(musicList);
        // Same clamp as playList, followed by the "locate_music" command instead of
        // "play_position".
        position = Math.max(0, Math.min(position, musicList.size() - 1));
        locateMusic(position);
    }

    /**
     * 设置PlayList
     */
    public static void setPlayList(List<Music> musicList) {
        PlayerManager.get().setPlayList(musicList);
    }

    public static void addListener(PlayerListener listener) {
        PlayerManager.get().addListener(listener);
    }

    public static void removeListener(PlayerListener listener) {
        PlayerManager.get().removeListener(listener);
    }

    public static int getPlayPosition() {
        return PlayerManager.get().getPlayPosition();
    }

    public static long getAudioPosition() {
        return PlayerManager.get().getAudioPosition();
    }

    public static Music getPlayMusic() {
        return PlayerManager.get().getPlayMusic();
    }

    public static List<Music> getMusicList() {
        return PlayerManager.get().getMusicList();
    }

    public static void releasePlayer() {
        PlayerManager.get().release();
    }

    public static boolean isPlaying() {
        return PlayerManager.get().isPlaying();
    }


    public static boolean isRealPlaying() {
        return PlayerManager.get().isRealPlaying();
    }


    public static boolean isPausing() {
        return PlayerManager.get().isPausing();
    }

    public static boolean isPreparing() {
        return PlayerManager.get().isPreparing();
    }

    public static boolean isIdle() {
        return PlayerManager.get().isIdle();
    }

    /**
     * Hooks supplied by the host. They create a GlobalView for a type, give the title and subtitle
     * for a song, and provide the notification control style. The callback is stored by
     * setAudioCallback and read back through getAudioCallback.
     */
    public interface AudioCallback {
        GlobalView createView(String type, Context context);

        String getTitle(String type, Music music);

        String getSubtitle(String type,Music music);

        NotificationStyle getPlayerControl();
    }
}
