package com.tormevex.etool.listen;

/**
 * The page of a list answer; the category index comes whole, in one page.
 */
public class PageInfo {
}
