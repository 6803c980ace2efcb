package com.privozo.plus;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.game.BoardView;
import app.game.BoardLayout;
import app.game.SoundEffects;

import common.MediaHolder;

public class BaseGame extends BaseActivity {
    public BoardLayout boardLayout;
    public BoardView boardView;
    public SoundEffects soundEffects;
    public RelativeLayout topLayout;
    public MediaHolder mediaHolder;
    public ImageView soundImage;
    public ImageView mediaImage;
    public RelativeLayout bottomLayout;
    public ProgressBar progressBar;
    public boolean effectEnabled;
    public boolean soundEnabled;
    // sound is a 1-based sound type
    public final void playSound(int sound) {
        // Sounds play only while soundEnabled is true. Otherwise the call does nothing.
        if (soundEnabled) {
            SoundEffects sounds = soundEffects;
            // Shifts sound to 0-based: sound 1 plays the click and sound 5 the game-over sound.
            // Other values play nothing.
            switch (sound - 1) {
                case 0:
                    sounds.playSound(sounds.clickSoundId);
                    break;
                case 1:
                    sounds.playSound(sounds.rightSoundId);
                    break;
                case 2:
                    sounds.playSound(sounds.wrongSoundId);
                    break;
                case 3:
                    sounds.playSound(sounds.nextGameSoundId);
                    break;
                case 4:
                    sounds.playSound(sounds.gameOverSoundId);
                    break;
            }
        }
    }
}
