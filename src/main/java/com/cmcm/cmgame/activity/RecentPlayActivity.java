/*
 * Shows the recently played games under a title row and loads an interstitial ad for the page.
 * onCreate builds the list (a header item, then CmGameSdk.getLastPlayGameInfoList()), hands it to
 * a SearchResultAdapter in a vertical RecyclerView, and then starts the ad load. onDestroy
 * releases the loader that onCreate created.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.express.InteractionAdLoader;
import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.search.SearchResultAdapter;

import java.util.ArrayList;

/**
 * The "more" page of the recently played row: every game played, the latest first (the favorite
 * page of SearchResultAdapter), with the game-list interstitial.
 */
public class RecentPlayActivity extends Activity {
    private InteractionAdLoader mInteractionAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_recent_play);

        ArrayList<GameInfo> games = new ArrayList<>();
        GameInfo title = new GameInfo();
        title.setName(getString(R.string.cmgame_sdk_play_history));
        // The title row is a GameInfo with only a name and a show type. It is added first so it
        // sits above the games.
        title.setShowType(100);
        games.add(title);
        games.addAll(CmGameSdk.getLastPlayGameInfoList());

        SearchResultAdapter adapter = new SearchResultAdapter(false, null);
        RecyclerView recyclerView = findViewById(R.id.cmgame_sdk_recent_play_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.updateData(games, null);

        mInteractionAdLoader = new InteractionAdLoader(this);
        mInteractionAdLoader.loadAd(GameAdConfig.getDefaultExpressInteractionId());
    }

    @Override
    protected void onDestroy() {
        // mInteractionAdLoader is assigned in onCreate, so this call depends on onCreate having
        // run to its end.
        mInteractionAdLoader.release();
        super.onDestroy();
    }
}
