package com.zalvidor.shentu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.zalvidor.shentu.cloudgame.CloudFloatingView;
import com.zalvidor.shentu.gamedata.DmsGameData;
import com.zalvidor.shentu.gamedata.GameData;
import com.zalvidor.shentu.gamedata.STGameData;

/**
 * The game side of the app. init loads the game screen's launch data: STGameData when the launch
 * carries a deviceId (this app's own "jumpTo3DGame" launch), DmsGameData when it has jsonData alone;
 * and adds the cloud-game floating button when the server supports cloud play.
 */
public class PlatformSDK {
    private static Activity gameActivity;
    private static GameData gameData;

    public static GameData init(Activity activity) {
        Intent intent = activity.getIntent();
        gameActivity = activity;
        gameData = intent.hasExtra("deviceId") ? new STGameData() : new DmsGameData();
        gameData.init(intent);
        if (gameData instanceof STGameData && ((STGameData) gameData).isSupportCloudGame()) {
            activity.addContentView(new CloudFloatingView(activity), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return gameData;
    }

    /** Opens the cloud game's address; the button exists only for STGameData. */
    public static void onClickCloudGameFloatingIcon() {
        String cloudApi = ((STGameData) gameData).getCloudApi();
        gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cloudApi)));
    }
}
