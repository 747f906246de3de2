package com.zalvidor.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalvidor.shentu.PlatformSDK;

/**
 * The in-app game screen, started by the "jumpTo3DGame" broadcast. The Unity player that draws the
 * game is not part of this build, so the screen is an empty frame on which PlatformSDK loads the
 * game data and adds the cloud-game button.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        PlatformSDK.init(this);
    }
}
