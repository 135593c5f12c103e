/*
 * Wraps BaseReponse with a data list of ContributionListItem entries; setData stores the given
 * list itself, not a copy.
 */
package com.ixrinia.model;

import com.ixrinia.model.listitem.ContributionListItem;

import java.util.List;

public class MyContributionResponse extends BaseReponse {

    private List<ContributionListItem> data;

    public List<ContributionListItem> getData() {
        return data;
    }

    public void setData(List<ContributionListItem> data) {
        this.data = data;
    }
}
