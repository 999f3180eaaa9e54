// A small working replacement of the InfiniteIndicator library's OnPageClickListener for this project: told when a page is tapped.
package cn.lightsky.infiniteindicator.page;

public interface OnPageClickListener {

    void onPageClick(int position, Page page);
}
