package com.privozo.plus;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.game.BoardView;
import app.game.BoardLayout;
import app.game.SoundEffects;

import common.MediaHolder;

public class BaseGame extends BaseActivity {
    public BoardLayout boardController;
    public BoardView powerupController;
    public SoundEffects actionHandler;
    public RelativeLayout topLayout;
    public MediaHolder adManager;
    public ImageView firstImage;
    public ImageView secondImage;
    public RelativeLayout bottomLayout;
    public ProgressBar progressBar;
    public boolean effectEnabled;
    public boolean soundEnabled;
    // action is a 1-based sound type
    public final void performAction(int action) {
        // Sounds play only while soundEnabled is true. Otherwise the call does nothing.
        if (soundEnabled) {
            SoundEffects sounds = actionHandler;
            // Shifts action to 0-based: action 1 plays the click and action 5 the game-over sound.
            // Other values play nothing.
            switch (action - 1) {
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
