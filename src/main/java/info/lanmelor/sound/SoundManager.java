/*
 * Plays short effects keyed by game event through a SoundPool, and a looping background track
 * through a MediaPlayer, both set up once in the constructor. Effects are loaded from raw
 * resources into a map from event to pool id, which playSoundForGameEvent looks up. The music is
 * read from an asset file and prepared synchronously. pauseBgMusic and resumeBgMusic then pause
 * and start the track. The mute flag, the music button icon and the stored "on"/"off" setting are
 * kept in step by toggleMuteMusic and resumeBgMusic, which both cast the context to MainActivity.
 */
package info.lanmelor.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.view.View;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainStorage;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {

  // Maximum sounds that can be played simultaneously
  private static final int MAX_STREAMS = 5;

  private SoundPool mSoundPool;
  /**
   * Holds the ids returned by SoundPool.load, one per event; an event absent here plays nothing.
   */
  private HashMap<GameManager.GameEvent, Integer> mSoundsMap;

  private MediaPlayer mBgPlayer;
  private boolean mMusicMuted;
  private Context mContext;


  public SoundManager(Context context) {
      mMusicMuted = false;
      mContext = context;
      loadSounds();
      loadMusic();
  }

  @SuppressWarnings("deprecation")
  private void createSoundPool() {
      // SoundPool.Builder needs API 21, so older devices use the deprecated constructor on the
      // music stream, hence the suppression.
      if (Build.VERSION.SDK_INT < 21) {
          mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
      } else {
          AudioAttributes audioAttributes = new AudioAttributes.Builder()
                  .setUsage(AudioAttributes.USAGE_GAME)
                  .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                  .build();
          mSoundPool = new SoundPool.Builder()
                  .setAudioAttributes(audioAttributes)
                  .setMaxStreams(MAX_STREAMS)
                  .build();
      }
  }

  private void loadEventSound(Context context,
                              GameManager.GameEvent gameEvent, int soundResId) {
      // The last argument is the priority; the returned id is what play needs later.
      int soundId = mSoundPool.load(context, soundResId, 1);
      mSoundsMap.put(gameEvent, soundId);
  }

  private void loadSounds() {
      // The pool must exist before loadEventSound calls load on it.
      createSoundPool();
      mSoundsMap = new HashMap<>();

      loadEventSound(mContext, GameManager.GameEvent.GunFired, R.raw.gun);
      loadEventSound(mContext, GameManager.GameEvent.GrenadeExplosion, R.raw.explosion6);
      loadEventSound(mContext, GameManager.GameEvent.FlameBurst, R.raw.fireball3);
      loadEventSound(mContext, GameManager.GameEvent.BombFalling, R.raw.bomb3);
      loadEventSound(mContext, GameManager.GameEvent.Surprise, R.raw.win);
  }

  private void unloadSounds() {
      mSoundPool.release();
      mSoundPool = null;
      mSoundsMap.clear();
  }

  public void playSoundForGameEvent(GameManager.GameEvent gameEvent) {
      Integer soundId = mSoundsMap.get(gameEvent);
      if (soundId != null) {
          // Left and right volume 0.93, priority 1, loop 0 (play once) and rate 1 (normal speed).
          mSoundPool.play(soundId, 0.93f, 0.93f, 1, 0, 1f);
      }
  }


  private void loadMusic() {
      try {
          mBgPlayer = new MediaPlayer();
          AssetFileDescriptor afd = mContext.getAssets()
                  .openFd("sfx/itsalonglongwaytotipperary.mp3");
          mBgPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
          // The descriptor can be closed because setDataSource has already taken its offset and
          // length.
          afd.close();

          mBgPlayer.setLooping(true);

          int maxVolume = 50;
          // log(40)/log(50) is about 3.689/3.912, so roughly 0.943, applied to both channels.
          float logVolume = (float) (Math.log(40) / Math.log(maxVolume));
          mBgPlayer.setVolume(logVolume, logVolume);

          // Any IOException from opening the asset or preparing only prints its stack trace.
          mBgPlayer.prepare();
      }
      catch (IOException e) {
          e.printStackTrace();
      }
  }

  public void unloadMusic() {
      mBgPlayer.stop();
      mBgPlayer.release();
  }

  public void pauseBgMusic() {
      if (mBgPlayer.isPlaying())
          mBgPlayer.pause();
  }

  public void resumeBgMusic() {
      // Does nothing while playing; otherwise the stored setting decides whether to start.
      if (!mBgPlayer.isPlaying()) {
          String music = MainStorage.ReadMusic((MainActivity) mContext);
          final View fabMusic = ((MainActivity) mContext).findViewById(R.id.fabMusic);
          // Respect the stored music setting before resuming
          if (music.equals("off")) {
              // A stored "off" sets the mute flag and leaves the player stopped.
              mMusicMuted = true;
              MainActivity.__setImageResource(fabMusic, R.drawable.icon_speaker_off90);
          }
          else {
              mBgPlayer.start();
              MainActivity.__setImageResource(fabMusic, R.drawable.icon_speaker_on90);
          }
      }
  }

  public boolean isMusicMuted() {
      return mMusicMuted;
  }

  public void toggleMuteMusic() {
      // Only the flag, the icon and the stored setting change here; playback itself is neither
      // started nor paused.
      mMusicMuted = !mMusicMuted;
      final String music = isMusicMuted() ? "off" : "on";
      final View fabMusic = ((MainActivity) mContext).findViewById(R.id.fabMusic);
      if (!isMusicMuted())
          MainActivity.__setImageResource(fabMusic, R.drawable.icon_speaker_on90);
      else
          MainActivity.__setImageResource(fabMusic, R.drawable.icon_speaker_off90);

      MainStorage.WriteMusic(((MainActivity) mContext), music);
  }

}
