package com.tormevex.etool.listen;

import java.util.List;
import java.util.Map;

/**
 * Receives a list from ListenDataMan: the bean class, the beans (null when the request failed)
 * and the page.
 */
public interface ListenDataListener<T> {
    void callBack(Class cls, List<T> datas, PageInfo pageInfo, Map map);

    void param(Map map);
}
