package com.tormevex.listen.question;

import java.io.Serializable;
import java.util.List;

/**
 * A question on a listening article, with its options and the letter of the right one.
 */
public class ListenQuestion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private List<String> options;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    /**
     * The question and its options, a line each, as its row shows them.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(title);
        for (String option : options) {
            sb.append('\n').append(option);
        }
        return sb.toString();
    }
}
