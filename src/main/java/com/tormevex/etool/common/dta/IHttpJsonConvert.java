package com.tormevex.etool.common.dta;

/**
 * Turns a response body into what the listener receives.
 */
public interface IHttpJsonConvert {
    Object convert(String json);
}
