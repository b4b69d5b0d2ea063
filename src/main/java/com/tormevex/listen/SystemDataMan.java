package com.tormevex.listen;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The reading settings kept in preferences: the article font size, 0 little to 3 bigger.
 */
public class SystemDataMan extends SuperDataMan {
    private static SystemDataMan systemDataMan;

    public static synchronized SystemDataMan getSystemDataMan() {
        if (systemDataMan == null) {
            systemDataMan = new SystemDataMan();
        }
        return systemDataMan;
    }

    public int getBookFontSize() {
        return getPref("book_font_size", 1);
    }

    public void setBookFontSize(int size) {
        savePref("book_font_size", size);
    }
}
