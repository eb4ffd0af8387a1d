/*
 * Holds a list of T items for Result; toString prints the list under the label ResultList.
 */
package com.melveren.cloudpiano.net;

import java.util.List;

public class ResultData<T>{
    @Override
    public String toString() {
        return "ResultList{" +
                "data=" + data +
                '}';
    }

    public List<T> data;

}
