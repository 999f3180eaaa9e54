// A small working replacement of the InfiniteIndicator library's Page for this project: one page, its data, its image (url or drawable resource) and its tap listener.
package cn.lightsky.infiniteindicator.page;

public class Page {

    public String data;
    public Object res;
    public OnPageClickListener onPageClickListener;

    public Page(String data, int res) {
        this.data = data;
        this.res = res;
    }

    public Page(String data, String url) {
        this.data = data;
        this.res = url;
    }

    public Page(String data, String url, OnPageClickListener listener) {
        this.data = data;
        this.res = url;
        this.onPageClickListener = listener;
    }
}
