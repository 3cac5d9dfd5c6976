/*
 * Shows one row of recently played games with a "more" button that opens the full history screen.
 * refresh reads the SDK's last-played list and hides the view when it is empty. Otherwise it trims
 * or pads the list to spanCount cells and gives them to the inner adapter. A local
 * "cmgamesdk_notifychange" broadcast schedules a refresh half a second later; the receiver is
 * unregistered on detach. Each cell shows an icon and name, and on click it reports the click and
 * passes the game to GameClickHelper.
 */
package com.cmcm.cmgame.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.RecentPlayActivity;
import com.cmcm.cmgame.login.GameDataFetcher;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.ReportClient;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.GameClickHelper;
import com.cmcm.cmgame.utils.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class CmGameRecentPlayView extends RelativeLayout {
    private RecyclerView recyclerView;
    private View moreButton;
    private Context context;
    /**
     * Both the column count and the number of cells shown: longer lists are cut, shorter ones
     * padded.
     */
    private int spanCount = 5;
    private GameAdapter adapter;

    public CmGameRecentPlayView(Context context) {
        this(context, null);
    }

    public CmGameRecentPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmGameRecentPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children here; this must come
     * before initViews, whose findViewById calls need them.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cmgame_sdk_item_last_play, this, true);
        initViews();
        refresh();

        LocalBroadcastManager.getInstance(this.context).registerReceiver(refreshReceiver, new IntentFilter(
                "cmgamesdk_notifychange"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(this.context).registerReceiver(refreshReceiver, new IntentFilter(
                "cmgamesdk_notifychange"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops refreshes from arriving while the view is off screen.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.cmgame_sdk_recent_play_recyclerView);
        moreButton = findViewById(R.id.cmgame_sdk_recent_play_more_btn);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReportClient().reportAction(13);
                Intent intent = new Intent(context, RecentPlayActivity.class);
                // NEW_TASK is needed because the stored context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        adapter = new GameAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), spanCount);
        // Gap of 7dp between cells, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new GridSpacingDecoration((int) DeviceUtils.dip2px(context, 7), spanCount));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * postDelayed uses this view's handler, so the delayed refresh runs on the main thread.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 500);
        }
    };

    /**
     * Example with spanCount 5: a list of 3 gives those 3 plus 2 empty GameInfo placeholders; a
     * list of 8 gives its first 5. Related games are also requested for the first (most recent)
     * entry under "favorite_page".
     */
    private void refresh() {
        List<GameInfo> list = CmGameSdk.getLastPlayGameInfoList();
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }

        // Needed because an earlier refresh with an empty list may have set GONE.
        setVisibility(VISIBLE);
        ArrayList<GameInfo> gameList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            if (list.size() > spanCount) {
                gameList.addAll(list.subList(0, spanCount));
            } else {
                gameList.addAll(list);
                for (int i = list.size(); i < spanCount; i++) {
                    gameList.add(new GameInfo());
                }
            }

            GameDataFetcher.fetchRelatedGames("favorite_page",
                                              list.get(0).getGameId());
        } else {
            for (int i = 0; i < spanCount; i++) {
                gameList.add(new GameInfo());
            }
        }

        adapter.setData(gameList);
    }

    /**
     * Caches the cell's icon and name views so binding skips repeated lookups.
     */
    private class GameViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iconView;
        TextView nameText;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.iconView = itemView.findViewById(R.id.game_icon_img);
            this.nameText = itemView.findViewById(R.id.game_name_tv);
        }
    }

    /**
     * Holds its own list; setData replaces the contents and redraws every cell.
     */
    private class GameAdapter extends RecyclerView.Adapter {
        private ArrayList<GameInfo> games = new ArrayList<>();

        public GameAdapter() {
        }

        public void setData(ArrayList<GameInfo> data) {
            games.clear();
            games.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public GameViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // The cast needs the item layout's root to be a LinearLayout, or a ClassCastException
            // is thrown.
            LinearLayout itemView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.cmgame_sdk_last_play_game, null);
            return new GameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            bindItem((GameViewHolder) holder, position);
        }

        public void bindItem(@NonNull final GameViewHolder holder, int position) {
            final GameInfo game = games.get(position);
            // The default image alternates between two drawables by even or odd position.
            ImageLoader.loadImage(holder.iconView.getContext(), game.getIconUrlSquare(), holder.iconView,
                             position % 2 == 0 ? R.drawable.cmgame_sdk_game_default : R.drawable.cmgame_sdk_game_default_2);

            // Placeholders have no name, so a recycled cell's text is cleared.
            if (!TextUtils.isEmpty(game.getName())) {
                holder.nameText.setText(game.getName());
            } else {
                holder.nameText.setText("");
            }

            // The click report uses the play-history string as its source label.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ReportClient().reportGameClick(game.getName(), v.getContext().getString(R.string.cmgame_sdk_play_history));
                    GameClickHelper.handleClick(game, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }
}
