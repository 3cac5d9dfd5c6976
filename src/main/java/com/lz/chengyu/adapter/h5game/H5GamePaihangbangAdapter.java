/*
 * Binds each leaderboard row from an entry list into a CommonAdapter item. The rank comes from the
 * row's position, and the avatar is loaded through Glide with a circular transform. The nickname
 * and score are URL-decoded first, and the nickname is then passed through
 * UnicodeUtil.unicodeToString.
 */
package com.lz.chengyu.adapter.h5game;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.H5GamePaihangbangBean;
import com.lz.chengyu.utils.GlideUtils.GlideCircleTransform;
import com.lz.chengyu.utils.UnicodeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class H5GamePaihangbangAdapter extends CommonAdapter<H5GamePaihangbangBean.ItemsBean> {
    public H5GamePaihangbangAdapter(Context context, int layoutId, List<H5GamePaihangbangBean.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * The rank is position + 1, so the row at position 0 shows "1". It follows the order of the
     * supplied list, not the score values.
     */
    @Override
    protected void convert(ViewHolder holder, H5GamePaihangbangBean.ItemsBean bean, int position) {
        //排名
        holder.setText(R.id.tv_h5_game_paihangbang_rank, ((position + 1) + ""));
        //头像
        String headUrl = bean.getHEADURL();
        ImageView ivHead = holder.getView(R.id.iv_h5_game_paihangbang_head);
        // Rows are recycled, so an empty avatar URL, name or score clears the previous row's.
        if (!TextUtils.isEmpty(headUrl)) {
            // The single-argument URLDecoder.decode uses the platform default charset, turns '+'
            // into a space, and throws IllegalArgumentException on a malformed % escape.
            Glide.with(mContext).load(URLDecoder.decode(headUrl)).transform(new GlideCircleTransform(mContext)).into(ivHead);
        } else {
            ivHead.setImageBitmap(null);
        }
        //昵称
        String nick = bean.getNICKNAME1();
        if (!TextUtils.isEmpty(nick)) {
            // Order matters here: percent escapes are removed first, and only the decoded text
            // goes to unicodeToString.
            holder.setText(R.id.tv_h5_game_paihangbang_nick, UnicodeUtil.unicodeToString(URLDecoder.decode(nick)));
        } else {
            holder.setText(R.id.tv_h5_game_paihangbang_nick, "");
        }
        //分数
        String score = bean.getSCORE();
        if (!TextUtils.isEmpty(score)) {
            holder.setText(R.id.tv_h5_game_paihangbang_score, URLDecoder.decode(score));
        } else {
            holder.setText(R.id.tv_h5_game_paihangbang_score, "");
        }
    }
}
