/*
 * Reply whose data is a list of IdolRecommendResponse.DataBean.HOTBean, the entry type that
 * IdolInfoResponse holds singly.
 */
package com.ixrinia.model;

import java.util.List;

public class IdolListResponse extends BaseReponse {

    private List<IdolRecommendResponse.DataBean.HOTBean> data;

    public List<IdolRecommendResponse.DataBean.HOTBean> getData() {
        return data;
    }

    public void setData(List<IdolRecommendResponse.DataBean.HOTBean> data) {
        this.data = data;
    }
}
