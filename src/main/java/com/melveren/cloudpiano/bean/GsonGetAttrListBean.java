/*
 * Paged response: resultData wraps a list of UserInfoData, so callers unwrap two levels and check
 * each one for null.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.UserInfoData;

import java.util.List;

/**
 * 接口 getAttrList / getFansList 的返回：关注、粉丝的分页列表，每人 id、niceng、headpic、signature。
 */
public class GsonGetAttrListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Only the list is mapped from the page object; no other page fields are kept.
         */
        private List<UserInfoData> list;

        public List<UserInfoData> getList() {
            return list;
        }
    }
}
