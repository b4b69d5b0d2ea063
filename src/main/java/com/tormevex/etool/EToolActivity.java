package com.tormevex.etool;

import com.tormevex.radio.XiaoYouActivity;

/**
 * The base of the tool screens: the app's activity, with its result checks, statistics, back key
 * and the home screen kept under it.
 */
public class EToolActivity extends XiaoYouActivity {
}
