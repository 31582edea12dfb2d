// Stand-in for the AudioWife library (nl.changer.audiowife): an android.media.MediaPlayer driven by a play view, a pause view and a seek bar.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

/**
 * One shared player. init loads a track (releasing the previous one); play and pause swap the play
 * and pause views; the seek bar follows playback and seeks the player when the user drags it.
 * Used from the main thread.
 */
public class AudioWife {
    private static final int SEEK_TICK_MS = 200;
    private static AudioWife instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private View playView;
    private View pauseView;

    private final Runnable seekTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (seekBar != null) {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, SEEK_TICK_MS);
            }
        }
    };

    public static AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    /** Loads the track; MediaPlayer.create returns null for a file it cannot play. */
    public AudioWife init(Context context, Uri uri) {
        release();
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showPlaying(false);
                    if (seekBar != null) {
                        seekBar.setProgress(0);
                    }
                }
            });
        }
        return this;
    }

    public AudioWife setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setMax(mediaPlayer != null ? mediaPlayer.getDuration() : 0);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return this;
    }

    public AudioWife setPlayView(View playView) {
        this.playView = playView;
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        return this;
    }

    public AudioWife setPauseView(View pauseView) {
        this.pauseView = pauseView;
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        return this;
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        showPlaying(true);
        handler.removeCallbacks(seekTick);
        handler.post(seekTick);
    }

    private void pause() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
        showPlaying(false);
    }

    /** Stops and frees the player and lets go of the views. */
    public void release() {
        handler.removeCallbacks(seekTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        seekBar = null;
        playView = null;
        pauseView = null;
    }

    private void showPlaying(boolean playing) {
        if (playView != null) {
            playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }
}
