/*
 * Callbacks for a ViewFlow's scroll offset changes and for attaching to one.
 */
package com.app.widget.viewflow;


public interface ViewFlowScrollListener extends ViewFlow.FlowListener {

    public void onScrollChanged(int l, int t, int oldl, int oldt);

    public void onAttachedToFlow(ViewFlow hybridListView);
}
