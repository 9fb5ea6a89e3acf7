/*
 * Generic holder for a list of results of type T; the list stays null until setResult is called.
 */
package com.quarinex.freshlegend.model;

import java.util.List;

public class FLListBean<T>  {
    private List<T> result;

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }


}
