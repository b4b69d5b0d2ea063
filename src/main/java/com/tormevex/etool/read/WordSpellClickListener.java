package com.tormevex.etool.read;

/**
 * A tap on the spelling speaks the word, as the read button does.
 */
class WordSpellClickListener extends ReadButtonClickListener {

    WordSpellClickListener(ReadBrowserActivity activity) {
        super(activity);
    }
}
