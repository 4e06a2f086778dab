/*
 * Integer codes for a paged list's load state: loading, loaded, empty, error.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging;

public class ListState {

    public final static int LOADING = 0;
    public final static int LOADED = 1;
    public final static int EMPTY = 2;
    public final static int ERROR = 3;
}
