package com.ixrinia.model;

/**
 * data has the fields of one idol in IdolRecommendResponse's HOT list.
 */
public class IdolInfoResponse extends BaseReponse {

    private IdolRecommendResponse.DataBean.HOTBean data;

    public IdolRecommendResponse.DataBean.HOTBean getData() {
        return data;
    }

    public void setData(IdolRecommendResponse.DataBean.HOTBean data) {
        this.data = data;
    }
}
