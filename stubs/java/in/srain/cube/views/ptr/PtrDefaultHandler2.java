// Stand-in for the load-more handler of ultra-ptr (the served 1.0.11 lacks PtrDefaultHandler2): pull down to refresh, pull up at the end to load more.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * 下拉刷新沿用 PtrDefaultHandler；内容已滚到底时再上拉，由 PtrClassicFrameLayout2 调 onLoadMoreBegin。
 * 1.0.11 的 PtrFrameLayout 本身只会下拉，不会问加载更多。
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /**
     * 内容不能再向下滚（已到底）时可以加载更多；footer 可为 null
     */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
