package com.privozo.plus;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.game.BoardView;
import app.game.BoardLayout;
import app.game.SoundEffects;

import helpers.AdManager;

public class BaseGame extends BaseActivity {
    public BoardLayout boardController;
    public BoardView powerupController;
    public SoundEffects actionHandler;
    public RelativeLayout topLayout;
    public AdManager adManager;
    public ImageView firstImage;
    public ImageView secondImage;
    public RelativeLayout bottomLayout;
    public ProgressBar progressBar;
    public boolean isPaused;
    public boolean isLocked;
    // action is a 1-based sound type
    public final void performAction(int action) {
        // Sounds play only while isLocked is true. Otherwise the call does nothing.
        if (isLocked) {
            SoundEffects sounds = actionHandler;
            // Shifts action to 0-based: action 1 plays firstSound and action 5 plays fifthSound.
            // Other values play nothing.
            switch (action - 1) {
                case 0:
                    sounds.play(sounds.firstSound);
                    break;
                case 1:
                    sounds.play(sounds.secondSound);
                    break;
                case 2:
                    sounds.play(sounds.thirdSound);
                    break;
                case 3:
                    sounds.play(sounds.fourthSound);
                    break;
                case 4:
                    sounds.play(sounds.fifthSound);
                    break;
            }
        }
    }
}
