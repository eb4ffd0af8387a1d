// Stand-in for the load-more frame of ultra-ptr (the served 1.0.11 frame only pulls down): the served PtrClassicFrameLayout plus pull-up-to-load-more for a PtrDefaultHandler2.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 布局里用它代替 PtrClassicFrameLayout 时，上拉加载更多才会生效：
 * 内容滚到底后手指继续上拉超过刷新距离再松开，调 PtrDefaultHandler2.onLoadMoreBegin。
 * 上拉时内容随手指上移（按阻尼系数），松开后复位。下拉刷新仍由 PtrFrameLayout 处理。
 */
public class PtrClassicFrameLayout2 extends PtrClassicFrameLayout {
    private PtrHandler handler;
    private float anchorY;
    private float pulled;
    private boolean tracking;

    public PtrClassicFrameLayout2(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
        this.handler = ptrHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!(handler instanceof PtrDefaultHandler2) || !isEnabled() || getContentView() == null) {
            return super.dispatchTouchEvent(e);
        }
        PtrDefaultHandler2 loadMoreHandler = (PtrDefaultHandler2) handler;
        View content = getContentView();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                anchorY = e.getY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || isRefreshing()) {
                    break;
                }
                if (loadMoreHandler.checkCanDoLoadMore(this, content, null)) {
                    // 到底后从这里开始算上拉距离
                    pulled = Math.max(0, anchorY - e.getY());
                    content.setTranslationY(-pulled / Math.max(1f, getResistance()));
                } else {
                    anchorY = e.getY();
                    pulled = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean loadMore = tracking && e.getActionMasked() == MotionEvent.ACTION_UP
                        && pulled / Math.max(1f, getResistance()) >= loadMoreDistance();
                tracking = false;
                pulled = 0;
                content.setTranslationY(0);
                if (loadMore) {
                    loadMoreHandler.onLoadMoreBegin(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * 与下拉刷新相同的触发距离；头部还没量出高度时用 60dp
     */
    private int loadMoreDistance() {
        int offset = getOffsetToRefresh();
        if (offset > 0) {
            return offset;
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }
}
