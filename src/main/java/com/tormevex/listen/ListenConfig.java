package com.tormevex.listen;

/**
 * The listening features this build offers.
 */
public class ListenConfig {
    /** Articles with follow-read material offer it. */
    public static boolean supportListenFollow = true;
    /** Articles can be commented. */
    public static boolean supportListenComment = true;
}
