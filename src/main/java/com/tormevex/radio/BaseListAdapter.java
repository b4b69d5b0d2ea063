/*
 * Adapts a list supplied by the caller for list views, and offers a reply check that shows the
 * server message on failure. Subclasses build the rows.
 */
package com.tormevex.radio;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tormevex.etool.util.ToastUtil;

import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter extends ArrayAdapter {
    /**
     * getCount and getItem read this directly, so it must be non-null before the view asks for
     * rows. The constructor stores the caller's list itself, so later changes to that list show up
     * here.
     */
    List items = null;

    public BaseListAdapter(Context context, List items) {
        super(context, 0);
        this.items = items;
    }

    /**
     * A reply with no "code" passes. Otherwise the value must be an Integer, and any code but 200
     * shows "msg" in a toast and returns false.
     */
    public boolean checkResult(Map jsonObj) {
        if (jsonObj.get("code") != null) {
            int code = (Integer) jsonObj.get("code");
            String msg = (String) jsonObj.get("msg");

            if (code != 200) {
                ToastUtil.show(getContext(), msg);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions such as -1 or size() return null instead of throwing.
        if (position < 0) {
            return null;
        }
        if (position >= getCount()) {
            return null;
        }

        return items.get(position);
    }
}
