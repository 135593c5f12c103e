/*
 * Reply whose data is a list of RecommendationResponse's SPECIALBean items, the same shape as a
 * recommendation's SPECIAL list.
 */
package com.ixrinia.model;

import java.util.List;

public class ThemeListResponse extends BaseReponse {

    private List<RecommendationResponse.DataBean.SPECIALBean> data;

    public List<RecommendationResponse.DataBean.SPECIALBean> getData() {
        return data;
    }

    public void setData(List<RecommendationResponse.DataBean.SPECIALBean> data) {
        this.data = data;
    }
}
