/*
 * Shows a game's icon and name and offers to create its desktop shortcut. show(data) keeps the
 * data, displays the dialog, then fills in the name and starts loading the icon. The add button
 * passes that data, together with whatever drawable the icon view holds at the tap, to
 * ShortcutCreator and closes the dialog.
 */
package com.cmcm.cmgame.gameshortcut.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gameshortcut.bean.ShortcutData;
import com.cmcm.cmgame.gameshortcut.manager.ShortcutCreator;
import com.cmcm.cmgame.image.ImageLoader;

/**
 * Offers to put a game on the desktop: its icon and name, "add" and "not now". The icon shown is
 * the one the shortcut gets.
 */
public class ShortcutDialog extends Dialog {
    private ImageView iconView;
    private TextView nameView;
    private ShortcutData data;

    public ShortcutDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_shortcut_dialog);
        iconView = findViewById(R.id.cmgame_sdk_shortcut_icon);
        nameView = findViewById(R.id.cmgame_sdk_shortcut_name);
        findViewById(R.id.cmgame_sdk_shortcut_create_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortcut takes the icon view's current drawable, so if the image has not
                // finished loading it gets whatever the view holds at that moment.
                new ShortcutCreator().createShortcut(getContext(), data, iconView.getDrawable());
                dismiss();
            }
        });
        findViewById(R.id.cmgame_sdk_shortcut_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(ShortcutData data) {
        this.data = data;
        // show() must run first, because on first display it runs onCreate, which looks up
        // nameView and iconView; filling them before would hit null views.
        show();
        nameView.setText(data.getName());
        ImageLoader.loadImage(getContext(), data.getIcon(), iconView);
    }
}
