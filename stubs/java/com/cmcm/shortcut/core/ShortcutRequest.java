/*
 * Stand-in for ShortcutRequest of the desktop-shortcut library com.cmcm.shortcut, which no
 * registry serves: a pinned shortcut to ask for, built as support-compat's ShortcutInfoCompat.
 */
package com.cmcm.shortcut.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.graphics.drawable.IconCompat;

public class ShortcutRequest {

    final String mId;
    final String mTitle;
    final ShortcutInfoCompat mInfo;

    private ShortcutRequest(String id, String title, ShortcutInfoCompat info) {
        mId = id;
        mTitle = title;
        mInfo = info;
    }

    public static class Builder {
        private final String mId;
        private final ShortcutInfoCompat.Builder mInfo;
        private String mShortLabel;

        public Builder(Context context, String id) {
            mId = id;
            mInfo = new ShortcutInfoCompat.Builder(context, id);
        }

        public Builder setIcon(Drawable icon) {
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, w, h);
            icon.draw(new Canvas(bitmap));
            mInfo.setIcon(IconCompat.createWithBitmap(bitmap));
            return this;
        }

        public Builder setIntent(Intent intent) {
            mInfo.setIntent(intent);
            return this;
        }

        /** Asking to pin a shortcut already pinned updates it, so this is always so. */
        public Builder setUpdateIfExists(boolean update) {
            return this;
        }

        public Builder setShortLabel(String label) {
            mShortLabel = label;
            mInfo.setShortLabel(label);
            return this;
        }

        public Builder setLongLabel(String label) {
            mInfo.setLongLabel(label);
            return this;
        }

        public ShortcutRequest build() {
            return new ShortcutRequest(mId, mShortLabel, mInfo.build());
        }
    }
}
