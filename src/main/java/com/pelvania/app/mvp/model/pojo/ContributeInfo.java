/*
 * A page of ContributeItem entries plus hasMore and the next page number.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;
import java.util.List;

public class ContributeInfo implements Serializable {
    public boolean hasMore;
    public int nextPage;
    public List<ContributeItem> infoList;
}
