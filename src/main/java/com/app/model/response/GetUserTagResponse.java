/*
 * Carries the tag list for the member check-up test. It uses the TagItem type nested in the
 * YuanFenLabelLayout widget class, so this model depends on that widget.
 */
package com.app.model.response;

import com.app.widget.viewflow.YuanFenLabelLayout;

import java.util.List;

/**
 * 获取会员体检测试标签response
 */
public class GetUserTagResponse {

    private List<YuanFenLabelLayout.TagItem> tags;

    public List<YuanFenLabelLayout.TagItem> getTags() {
        return tags;
    }

    public void setTags(List<YuanFenLabelLayout.TagItem> tags) {
        this.tags = tags;
    }
}
