package com.tormevex.etool.read;

import android.view.View;

/**
 * Hands a tap on a row's right part to the adapter's action listener, with the row's position.
 */
class RowActionClickListener implements View.OnClickListener {
    private final int position;
    final FavorAdapter adapter;

    RowActionClickListener(FavorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onRowAction(v, position);
        }
    }
}
