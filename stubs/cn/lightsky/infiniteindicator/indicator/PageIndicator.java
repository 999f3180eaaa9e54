// A small working replacement of the InfiniteIndicator library's PageIndicator for this project: a view that shows which of the pages is current.
package cn.lightsky.infiniteindicator.indicator;

public interface PageIndicator {

    void setRealCount(int count);

    void setCurrentItem(int position);
}
