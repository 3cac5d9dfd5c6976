/*
 * A RecyclerView adapter for a flat list of GameInfo entries, in which an entry with show type 100
 * is a section title and every other entry is drawn as a game row. updateData replaces the list
 * and the keyword, then redraws every row. Each bound game row looks back for the nearest title
 * above it to build a report event and reports a show on every bind. On click, the row notifies
 * the listener, reports the click when the keyword is not null, and hands the event to
 * GameClickHelper.
 */
package com.cmcm.cmgame.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.report.ReportManager;
import com.cmcm.cmgame.utils.GameClickHelper;

import java.util.ArrayList;

/**
 * 游戏搜索列表适配器
 */

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null keyword makes the report page name favorite_page and turns off click reporting; the
     * default empty string still counts as a search.
     */
    private String keyword = "";
    private ArrayList<GameInfo> games = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Decides only which title layout is inflated for rows of type 100.
     */
    private boolean searchMode = true;

    public SearchResultAdapter(boolean searchMode, OnItemClickListener listener) {
        this.listener = listener;
        this.searchMode = searchMode;
    }


    /**
     * data must not be null; its elements are copied into the adapter's own list, so later changes
     * to data do not show up here.
     */
    public void updateData(ArrayList<GameInfo> data, String keyword) {
        this.keyword = keyword;
        this.games.clear();
        this.games.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // Every view type other than 100, including 0 and any unknown type, gets a game row.
            case 0:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmgame_sdk_search_item_layout, null);
                return new GameViewHolder(view);
            case 100:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(searchMode ? R.layout.cmgame_sdk_search_title_layout : R.layout.cmgame_sdk_search_title_layout2, null);
                return new TitleViewHolder(titleView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GameInfo gameInfo = games.get(position);

        // A title row only shows the entry's name; it gets no report and no click handler.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(gameInfo.getName());
        } else if (holder instanceof GameViewHolder) {
            GameViewHolder gameViewHolder = ((GameViewHolder) holder);
            ImageLoader.loadImage(gameViewHolder.iconView.getContext(), gameInfo.getIconUrlSquare(), gameViewHolder.iconView);
            gameViewHolder.titleView.setText(gameInfo.getName());
            StringBuilder builder = new StringBuilder();

            // Joins the tags with " | " between them, so [a, b, c] gives "a | b | c" and an empty
            // list gives empty text.
            for (int i = 0; i < gameInfo.getTypeTagList().size(); i++) {
                builder.append(gameInfo.getTypeTagList().get(i));
                if (i < gameInfo.getTypeTagList().size() - 1) {
                    builder.append(" | ");
                }
            }

            // The current adapter position is used both to find the section title and as the base
            // of the reported position.
            final int itemPosition = holder.getAdapterPosition();
            String title = findTitleFor(itemPosition);
            // Inside a section the title row is not counted: a game at adapter position 3 under a
            // title at 0 is reported as 2, and with no title above it the raw position is used.
            final int number = TextUtils.isEmpty(title) ? itemPosition : itemPosition-1;
            final ReportManager.ReportEvent reportEvent = new ReportManager.ReportEvent(keyword != null ? "search_page":"favorite_page", title, "v2", 0, number);
            gameViewHolder.tagView.setText(builder);
            gameViewHolder.descView.setText(gameInfo.getSlogan());
            gameViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(gameInfo);
                    }

                    if (keyword!= null) {
                        ReportManager.getInstance().reportClick(gameInfo.getGameId(), keyword, gameInfo.getTypeTagList(), reportEvent.pageName,
                                reportEvent.sectionName, reportEvent.version,
                                reportEvent.type, reportEvent.position);
                    }
                    GameClickHelper.handleClick(gameInfo, reportEvent);
                }
            });
            // This runs on every bind, so a row that scrolls back into view is reported again.
            ReportManager.getInstance().reportShow(gameInfo.getGameId(), keyword, gameInfo.getTypeTagList(), reportEvent.pageName, reportEvent.sectionName, reportEvent.version,
                    reportEvent.type, reportEvent.position);
        }
    }

    /**
     * Walks back from the item itself to index 0 and returns the name of the nearest title entry,
     * or an empty string when no title comes before it.
     */
    private String findTitleFor(int itemPosition) {
        for (int i = itemPosition; i >= 0 ; i--) {
            if (games.get(i).getShowType() == 100) {
               return games.get(i).getName();
            }
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's show type is also its view type, so a value of 100 here is what
        // onCreateViewHolder switches on.
        return games.get(position).getShowType();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        }
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView tagView;
        private TextView descView;
        private TextView playButton;
        private View rootView;

        GameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.game_icon_img);
            titleView = itemView.findViewById(R.id.game_title_tv);
            tagView = itemView.findViewById(R.id.game_tag_tv);
            descView = itemView.findViewById(R.id.game_desc_tv);
            playButton = itemView.findViewById(R.id.play_btn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GameInfo gameInfo);
    }
}
