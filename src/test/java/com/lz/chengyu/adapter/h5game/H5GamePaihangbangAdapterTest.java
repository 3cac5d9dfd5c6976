/*
 * Checks that H5GamePaihangbangAdapter empties the nickname view when a reused row is bound to an
 * entry that has no nickname.
 */
package com.lz.chengyu.adapter.h5game;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.H5GamePaihangbangBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5GamePaihangbangAdapterTest {

    /** A recycled leaderboard row bound to a player with no nickname shows no other player's. */
    @Test
    public void recycledRowKeepsNoEarlierNickname() {
        Application app = RuntimeEnvironment.getApplication();
        // Two rows from JSON: the first has NICKNAME1 and a score, and the second has only a
        // score, so its nickname field is left unset by Gson.
        H5GamePaihangbangBean.ItemsBean[] rows = new Gson().fromJson(
                "[{\"NICKNAME1\":\"player1\",\"SCORE\":\"120\"},{\"SCORE\":\"90\"}]", H5GamePaihangbangBean.ItemsBean[].class);
        H5GamePaihangbangAdapter adapter = new H5GamePaihangbangAdapter(app, R.layout.item_h5_game_paihangbang, Arrays.asList(rows));
        // One holder, created for the first row's view type, is bound to row 0 and then row 1 to
        // mimic recycling.
        ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // The text must be empty, not player1 left over from the earlier bind.
        assertEquals("", ((TextView) holder.getView(R.id.tv_h5_game_paihangbang_nick)).getText().toString());
    }
}
