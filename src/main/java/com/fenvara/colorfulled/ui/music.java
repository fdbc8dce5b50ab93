/*
 * Plays songs from a shared song list and turns the music into light colors. A MediaPlayer plays
 * the chosen song, and a Visualizer on its audio session reports waveform and FFT data. From that
 * data a volume and a dominant frequency pick an entry from a 140-color table, sent as a 9-byte
 * frame through the application object. Play, previous, next, list taps and track completion all
 * go through PlayMusicByIndex, which updates the list flags, labels and seek bar, then resets,
 * prepares and starts the player. A Timer from getProgress polls the position each second, and
 * isMusicRhy gates whether colors go out.
 */
package com.fenvara.colorfulled.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.config.ColorUtils;
import com.fenvara.colorfulled.customView.MusicPopView;
import com.fenvara.colorfulled.rec.LocalMusicUtils;
import com.fenvara.colorfulled.recycleView.Song;
import com.fenvara.colorfulled.recycleView.SongAdapter;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class music extends Fragment implements View.OnClickListener {
    private String[] data = {"1", "2", "3","4"};

    /**
     * Request codes given to requestPermissions and compared in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_STORAGE = 1;
    private static final int REQUEST_RECORD_AUDIO = 1;

    private View mContentView;
    /**
     * Created only when RECORD_AUDIO is already granted in MyOnCreated, so it can stay null, which
     * onDestroy checks.
     */
    private Visualizer visualizer;
    /**
     * 当前频率
     */
    private int currentFrequency;
    /**
     * 当前音量
     */
    private int currentVolume;

    private static final int FREQUENCY_LINE = 0x00;

    private MediaPlayer mMediaPlayer;
    private LinearLayout ll_main;
    private Button btn_select_music;
    private Button btn_start;
    private TextView tv_select_music;
    private TextView tv_currentFrequency;
    /**
     * Written on the timer thread and read by the Runnable posted to the UI thread, so it holds
     * the last polled position in milliseconds.
     */
    int currentProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    /**
     * The order matters: the view must be inflated before initView looks up controls. The song
     * list must be loaded by getmusic before InitListView hands LocalMusicUtils.list to the
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContentView = inflater.inflate(R.layout.fragment_music, container, false);
        initView();
        MyOnCreated();
        LocalMusicUtils.getmusic(getContext());
        InitListView();
        MyPause();


        return mContentView;
    }


    /**
     * Releases the player and the visualizer, then cancels the polling timer so its task stops
     * calling into the released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("", "onDestroy: onDestroy");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (visualizer != null) {
            visualizer.release();
        }
        stopTimer();
    }




    /**
     * Both callbacks run on the Visualizer's capture thread at a quarter of its maximum rate, and
     * the FFT one reads the volume the waveform one last stored.
     */
    Visualizer.OnDataCaptureListener visualListen = new Visualizer.OnDataCaptureListener() {

        // byte[] waveform：需要的数据
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
            Log.i("xiaozhu", "waveform" + waveform.length);
            // A long holds the sum of squares, and each square is at most 128 * 128 = 16384.
            long v = 0;
            for (int i = 0; i < waveform.length; i++) {
                v += Math.pow(waveform[i], 2.0);//平方
            }
            // Mean power in decibels: if every sample is 100, the mean square is 10000 and this
            // gives 40. Silence gives log10(0), negative infinity, which the int cast turns into
            // Integer.MIN_VALUE.
            double volume = 10 * Math.log10(v / (double) waveform.length);

            currentVolume = (int) volume;
        }

        // byte[] fft：需要的数据
        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                     int samplingRate) {
            // 分析傅里叶数据
            float[] magnitudes = new float[bytes.length / 2];
            // Each even/odd byte pair is read as the real and imaginary part of one bin, and the
            // bin with the largest magnitude wins. Because the test is strict, a tie keeps the
            // lower bin.
            int max_index = 0;
            for(int i=0;i<magnitudes.length;i++){
                int real = bytes[i * 2];
                int imaginary = bytes[i * 2 + 1];
                magnitudes[i] = (float) Math.hypot(real, imaginary);
                if( magnitudes[max_index]<magnitudes[i]){
                    max_index = i;

                }
            }

            // The product is taken as a long, so it can't wrap. Visualizer gives samplingRate in
            // milliHertz, so 10 * 44100000 / 1024 gives 430664.
            currentFrequency  = (int) ((long) max_index* samplingRate /bytes.length);
            Log.e("xiaozhu", "currentFrequency="+currentFrequency);
            // A negative frequency would give a negative remainder below and so a negative array
            // index, so that capture is dropped.
            if (currentFrequency < 0) {
                return;
            }
            // Alpha rises 0.02 per unit of volume above 30, so 40 gives 0.2 and 80 gives 1.0. The
            // RGB comes from the table entry at frequency mod 140: 430664 % 140 = 24.
            convertArgbToRgb(ColorUtils.argb((currentVolume -30)*0.02f, Color.red(ColorUtils.COLOR_LIST_140[currentFrequency%140])
                    ,Color.green(ColorUtils.COLOR_LIST_140[currentFrequency%140]),Color.blue(ColorUtils.COLOR_LIST_140[currentFrequency%140])));



        }
    };

    Timer timer;
    TextView music_start_tipTextView, music_end_tipTextView, song_info_text;
    SeekBar music_seekbar,music_sound_seekBar;
    ImageView playOrPause;
    ListView listView;
    MusicPopView musicPopView;
    boolean isPop = false;
    boolean isFirst = true;
    public int currentPlaySongIndex = 0;
    public int currentMusicDuration = 0;
    boolean isMusicRhy = true;

    /**
     * Splits a packed color into its red, green and blue bytes by masking and shifting, and drops
     * the top byte. Channels above 127 become negative Java bytes but keep their bit pattern for
     * the frame.
     */
    public void convertArgbToRgb(int color) {
        // While the fragment is hidden, or before the first play, this flag is false, so no frame
        // is sent.
        if(isMusicRhy==false){
            return;
        }
        byte[] result = new byte[3];
        result[0] = (byte) ((0xff0000 & color) >> 16);
        result[1] = (byte) ((0x00ff00 & color) >> 8);
        result[2] = (byte) (0x0000ff & color);

        Log.e("R",""+  result[0]);
        Log.e("G",""+  result[1]);
        Log.e("B",""+  result[2]);
        // A frame goes out only when all three channels are nonzero, so a color such as 0xFF0000,
        // with zero green and blue, is skipped.
        if(result[0]!=0&&result[1]!=0&&result[2]!=0)
            changeColorRGB(result[0],result[1],result[2]);

    }

    /**
     * Places r, g and b at positions 4 to 6 of a fixed 9-byte frame between its header bytes and
     * its trailing bytes. The byte casts keep only the low 8 bits of each int.
     */
    private void changeColorRGB(int r, int g, int b) {
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7E, 0x07, 0x05, 0x03, (byte) r, (byte) g, (byte) b, 0x00, (byte) 0xEF});
    }


    private void MyOnCreated(){
        // Runs initView a second time after onCreateView's call, binding the listeners again on
        // the same views.
        initView();

        //权限判断

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
            }
            if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RECORD_AUDIO);
            }
            Log.e("申请权限","开始申请");
        }



        //信息初始化
        mMediaPlayer = new MediaPlayer();
        // The Visualizer is tied to this player's audio session, so it only sees this player's
        // output; it needs RECORD_AUDIO, else its constructor throws. Without it songs play with no
        // light frames until the tab is opened again after it is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            visualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]); //取最大值
            //设置音频录制的监听事件:
            visualizer.setDataCaptureListener(visualListen, Visualizer.getMaxCaptureRate() / 4, true, true);
            //true,true 表示波形  频率都要捕获
            //使能Visualizer实例
            visualizer.setEnabled(true);
        }

        // After the last song this wraps to index 0: with 5 songs, index 4 goes to 0.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//setOnCompletionListener播放结束后调用的方法
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(LocalMusicUtils.list.size()<=0)
                    return;
                if(currentPlaySongIndex+1>=LocalMusicUtils.list.size())
                    currentPlaySongIndex = 0;
                else{
                    currentPlaySongIndex++;
                }
                // 播放下一首
                PlayMusicByIndex(currentPlaySongIndex);

            }
        });
    }

    /**
     * Binds the transport buttons to onClick and wires both seek bars, and must run after
     * mContentView is inflated.
     */
    private void initView() {
        mContentView.findViewById(R.id.music_btn_last).setOnClickListener(this);
        playOrPause = mContentView.findViewById(R.id.music_playOrPause);
        playOrPause.setOnClickListener(this);
        mContentView.findViewById(R.id.music_btn_next).setOnClickListener(this);
        music_end_tipTextView = mContentView.findViewById(R.id.music_end_text);
        music_start_tipTextView = mContentView.findViewById(R.id.music_start_text);
        music_seekbar = mContentView.findViewById(R.id.musci_seekbar);
        musicPopView = new MusicPopView(mContentView.getContext());
        song_info_text = mContentView.findViewById(R.id.song_info_text);
        music_sound_seekBar = mContentView.findViewById(R.id.musci_sound_seekBar);
        // Starting at 50 matches a 0.5 player volume under the division below.
        music_sound_seekBar.setProgress(50);
        music_sound_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当滚动条停止滑动的时候执行变换动作
                float vol_float = (float) seekBar.getProgress()/100;
                Log.e("'播放1'",""+seekBar.getProgress());
                Log.e("'播放2'",""+vol_float);

                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(vol_float, vol_float);

                }
            }
        });
        // Its max is the song duration set in PlayMusicByIndex, so progress is in milliseconds.
        music_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling is stopped while dragging so the timer does not move the thumb under the
                // finger. It restarts through getProgress after seekTo.
                stopTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当滚动条停止滑动的时候执行变换动作
                mMediaPlayer.seekTo(seekBar.getProgress());
                getProgress();
            }
        });

    }


    @Override
    public void onPause() {


        super.onPause();
    }

    /**
     * When playing, this pauses. Otherwise the first press starts song 0, and a later press
     * reloads the current song and seeks to the seek bar's position. Any exception puts the play
     * icon back.
     */
    public void PlayOrPause() {
        if(LocalMusicUtils.list.size()<=0)
            return;
        try {

            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    playOrPause.setBackground(getResources().getDrawable(R.drawable.play));

                } else {
                    //首次播放设置第一首
                    isMusicRhy = true;
                    if (isFirst) {
                        isFirst = false;
                        PlayMusicByIndex(0);
                    } else {
                        // Read before PlayMusicByIndex, since that method resets the player and
                        // changes the seek bar's max.
                        int position = music_seekbar.getProgress();


                        PlayMusicByIndex(currentPlaySongIndex);
                        mMediaPlayer.seekTo(position);
                        getProgress();
                    }

                }
            }
        } catch (Exception e) {
            playOrPause.setBackground(getResources().getDrawable(R.drawable.play));
        }
    }

    /**
     * Pauses only if the player is playing. Unlike PlayOrPause, it never starts playback, and it
     * is called once at the end of onCreateView.
     */
    public void MyPause(){
        if(LocalMusicUtils.list.size()<=0)
            return;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                playOrPause.setBackground(getResources().getDrawable(R.drawable.play));
            }

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.music_playOrPause: {
                PlayOrPause();
                break;
            }
            // Previous wraps to the last index: with 5 songs, index 0 goes to 4.
            case R.id.music_btn_last: {
                if(LocalMusicUtils.list.size()<=0)
                    return;
                if(currentPlaySongIndex-1<0)
                    currentPlaySongIndex = LocalMusicUtils.list.size()-1;
                else{
                    currentPlaySongIndex--;
                }

                PlayMusicByIndex(currentPlaySongIndex);

                break;
            }

            // Next wraps to 0 just as track completion does.
            case R.id.music_btn_next: {
                if(LocalMusicUtils.list.size()<=0)
                    return;
                if(currentPlaySongIndex+1>=LocalMusicUtils.list.size())
                    currentPlaySongIndex = 0;
                else{
                    currentPlaySongIndex++;
                }

                PlayMusicByIndex(currentPlaySongIndex);
                break;
            }
        }
    }

    @Override
    public void onResume() {



        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled. The returned URI becomes the data source and is prepared
        // synchronously, and an IOException is only printed.
        if (resultCode == Activity.RESULT_OK) {
            Log.e("权限获取成功","成功");
            //获得音频的uri
            Uri uri= data.getData();


            tv_select_music.setText(uri.getPath());
            try {
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.reset();
                }
                // 设置一个要播放的文件
                mMediaPlayer.setDataSource(getContext(), uri);

                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_READ_STORAGE) {
            boolean hasPermission = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        if (requestCode == REQUEST_RECORD_AUDIO) {
            boolean hasPermission = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Built by InitListView and notified by PlayMusicByIndex, so InitListView must run before any
     * song is played.
     */
    SongAdapter songAdapter;

    public void InitListView() {


        songAdapter = new SongAdapter(getContext(), R.layout.music_item,LocalMusicUtils. list);
        listView = mContentView.findViewById(R.id.listView_music);
        listView.setAdapter(songAdapter);
        // The tapped row's position is used as the song index.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayMusicByIndex(position);
            }
        });
    }

    /**
     * Needs index within LocalMusicUtils.list; the button and completion callers wrap it first. It
     * clears every song's playing flag, sets this one and refreshes the list. The seek bar's max
     * becomes the duration in milliseconds, and the polling timer restarts.
     */
    public void PlayMusicByIndex(int index) {
        if(LocalMusicUtils.list.size()<=0)
            return;
        if(LocalMusicUtils.list == null||LocalMusicUtils.list.size()<=0){
            return;
        }
        for (int i = 0; i < LocalMusicUtils.list.size(); i++) {
            LocalMusicUtils.list.get(i).setPlaying(false);
        }

        LocalMusicUtils.list.get(index).setPlaying(true);

        songAdapter.notifyDataSetChanged();
        currentPlaySongIndex = index;


        Song currentSong = LocalMusicUtils.list.get(index);
        Log.e("歌曲", currentSong.getPath() + "--");

        Log.e("歌曲", currentSong.getDuration() + "--");
        Uri uri = Uri.parse(currentSong.getPath());
        currentMusicDuration = currentSong.getDuration();
        music_end_tipTextView.setText(getDurationString(currentSong.getDuration()));
        music_seekbar.setMax(currentMusicDuration);
        song_info_text.setText(currentSong.getName());
        playOrPause.setBackground(getResources().getDrawable(R.drawable.pause));
        // Recreates the player and, if allowed, the Visualizer when no player exists yet.
        if (mMediaPlayer == null) {
            //权限判断
            MyOnCreated();
            Log.e("初始化", "");

        }
        if(mMediaPlayer.isPlaying())
        {

        }else {
            mMediaPlayer.start();
        }
        try {
            // setDataSource needs the idle state; reset() returns the player to it from any state,
            // a failed song's included.
            mMediaPlayer.reset();
            // 设置一个要播放的文件
            mMediaPlayer.setDataSource(getContext(), uri);

            mMediaPlayer.prepare();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // After a successful prepare the player is prepared but not playing, so the else branch
        // starts it.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();

            } else {
                mMediaPlayer.start();
            }
        }

        // Restarts polling for the new song, and the scroll keeps the playing row in view.
        getProgress();
        listView.smoothScrollToPosition(currentPlaySongIndex);
    }


    /**
     * Going hidden while playing pauses through PlayOrPause and turns off light frames. Showing
     * the fragment again turns frames back on but does not resume playback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isHidden()) {
            //只处理切换fragment时的隐藏，隐藏时暂停播放
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    PlayOrPause();
                    isMusicRhy = false;
                }
            }
        } else {
            isMusicRhy = true;
        }
    }


    //音乐时长 公用方法
    public String getDurationString(int duration) {
        String musicTimer = "";

        // 歌曲时长（毫秒）转为 分:秒
        int minute = duration / 1000 / 60;
        int second = duration / 1000 % 60;
        if (minute < 10) {
            musicTimer += "0" + minute + ":";
        } else {
            musicTimer += minute + ":";
        }
        if (second < 10) {
            musicTimer += "0" + second;
        } else {
            musicTimer += "" + second;
        }
        return musicTimer;
    }


    /**
     * Cancels any earlier timer first so only one polling task runs, and builds a new Timer
     * because a cancelled one cannot schedule again.
     */
    private void getProgress() {
        stopTimer();
        timer = new Timer();

        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    if (mMediaPlayer == null) {
                        return;
                    }
                    // A paused or stopped player leaves the seek bar and label where they are.
                    if (mMediaPlayer.isPlaying() == false) {
                        return;
                    }
                    currentProgress = mMediaPlayer.getCurrentPosition();
                    // Integer division logs 0 until the end of the song. A zero duration throws
                    // here, and the catch ends that tick.
                    Log.e("'播放进度'", "" + currentProgress / currentMusicDuration);
                    // The seek bar is set from the timer thread, while the text label must be set
                    // on the UI thread below.
                    music_seekbar.setProgress(currentProgress);


                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            music_start_tipTextView.setText(getDurationString(currentProgress));
                        }

                        // run()在主线程中执行
                    });

                } catch (Exception ex) {
                    // Any failure, such as getActivity() being null after the fragment detaches,
                    // skips just this tick, and the timer keeps running.
                    return;
                }


            }

        };
        // First run after 1 ms, then every 1000 ms.
        timer.schedule(task, 1, 1000);      // 用定时器控制
    }


    /**
     * Cancels without clearing the field, so later calls cancel the same Timer again, which Timer
     * allows.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();


        }
    }

}
