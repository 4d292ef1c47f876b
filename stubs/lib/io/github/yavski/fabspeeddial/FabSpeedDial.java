// Stand-in for the FabSpeedDial library (not the real library), written from the app's calls.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.internal.NavigationMenu;

/**
 * Vertical layout: a column of menu items (child 0, hidden while closed) above one Button
 * (child 1) whose text is this view's android:contentDescription. Clicking the Button (or this
 * view) opens the menu filled by MenuListener.onPrepareMenu, or closes it when open.
 */
public class FabSpeedDial extends LinearLayout {

    public interface MenuListener {
        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private final LinearLayout itemsColumn;
    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        itemsColumn = new LinearLayout(context);
        itemsColumn.setOrientation(VERTICAL);
        itemsColumn.setGravity(Gravity.END);
        itemsColumn.setVisibility(GONE);
        addView(itemsColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A plain Button labelled from contentDescription stands in for the real view's
        // FloatingActionButton.
        Button mainButton = new Button(context);
        CharSequence label = getContentDescription();
        mainButton.setText(label != null ? label : "+");
        addView(mainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mainButton.setOnClickListener(v -> toggleMenu());
        setOnClickListener(v -> toggleMenu());
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void toggleMenu() {
        if (itemsColumn.getVisibility() == VISIBLE) {
            hideItems();
            if (menuListener != null) {
                menuListener.onMenuClosed();
            }
            return;
        }
        if (menuListener == null) {
            return;
        }
        // A fresh empty menu is built each time, so only what onPrepareMenu adds is shown, unlike
        // the real view, which inflates its app:fabMenu resource and passes that.
        NavigationMenu menu = new NavigationMenu(getContext());
        if (!menuListener.onPrepareMenu(menu) || menu.size() == 0) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView itemView = new Button(getContext());
            itemView.setText(item.getTitle());
            itemView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            itemView.setEnabled(item.isEnabled());
            itemView.setOnClickListener(v -> {
                hideItems();
                menuListener.onMenuItemSelected(item);
                menuListener.onMenuClosed();
            });
            itemsColumn.addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        itemsColumn.setVisibility(VISIBLE);
    }

    private void hideItems() {
        itemsColumn.setVisibility(GONE);
        itemsColumn.removeAllViews();
    }
}
