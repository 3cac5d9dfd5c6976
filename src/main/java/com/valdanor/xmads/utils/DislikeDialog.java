/*
 * Builds a vertical list of the given filter words inside a Dialog and passes a tapped word to a
 * listener set later. The listener is read when the row is tapped, so a listener set after
 * construction still receives taps, and with no listener a tap only closes the dialog.
 */
package com.valdanor.xmads.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * The custom dislike dialog of an express ad: one row per filter word; tapping a row closes the
 * dialog and reports that word.
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // The loop variable is final so each row's click listener keeps its own word; an empty
        // list gives an empty dialog.
        for (final FilterWord word : words) {
            TextView row = new TextView(activity);
            row.setText(String.valueOf(word));
            row.setPadding(40, 30, 40, 30);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the null check, so a tap closes the dialog whether or not a
                    // listener is set.
                    dismiss();
                    if (mOnDislikeItemClick != null) {
                        mOnDislikeItemClick.onItemClick(word);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }
}
