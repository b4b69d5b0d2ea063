/*
 * Base fragment with a network check, server reply checks, and helpers that show or hide a loading
 * overlay found in the host activity under the ids bgDiv and bg_progressBar. Each of these uses
 * getActivity(), so the fragment must be attached when they are called.
 */
package com.tormevex.radio;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

public class XiaoYouFragment extends Fragment {
    public boolean checkNetwork() {
        // Shows "网络不给力哦" when offline, and returns whether a network is available either way.
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(getActivity());
        if (!hasNetwork) {
            ToastUtil.show(getActivity(), "网络不给力哦");
        }
        return hasNetwork;
    }

    public boolean checkResult(Map jsonObj) {
        if (jsonObj.get("code") != null) {
            // Unlike the activity versions, this goes through the value's string form, so 200,
            // 200L and "200" all pass, while a non-numeric value throws NumberFormatException.
            int code = Integer.parseInt(String.valueOf(jsonObj.get("code")));
            String msg = (String) jsonObj.get("msg");

            if (code != 200) {
                ToastUtil.show(getActivity(), msg);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Only 200 passes here, not 100. A non-numeric code or a missing msg ends in the generic error
     * toast and false.
     */
    public boolean checkResult(JSONObject jsonObj) {
        try {
            if (!jsonObj.isNull("code")) {
                int code = jsonObj.getInt("code");
                if (code != 200) {
                    String msg = jsonObj.getString("msg");
                    ToastUtil.show(getActivity(), msg);
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            showError();
            return false;
        }
    }

    public void showError() {
        ToastUtil.show(getActivity(), "操作失败");
    }

    /**
     * Shows the overlay and its spinner. Either view may be absent from the host layout, and is
     * then skipped.
     */
    public void showLoading() {
        View view = getActivity().findViewById(R.id.bgDiv);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        view = getActivity().findViewById(R.id.bg_progressBar);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * INVISIBLE hides the spinner but keeps its space, so the overlay appears without a visible
     * progress indicator.
     */
    public void showLoadingKeepProgress() {
    	View view = getActivity().findViewById(R.id.bgDiv);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        view = getActivity().findViewById(R.id.bg_progressBar);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets both views to GONE, which also frees their layout space.
     */
    public void hideLoading() {
        View view = getActivity().findViewById(R.id.bg_progressBar);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        view = getActivity().findViewById(R.id.bgDiv);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
