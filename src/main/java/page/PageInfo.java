/*
 * Holds a mutable page number, set at construction and replaceable through setPage.
 */
package page;

/**
 *  分页
 *
 */

public class PageInfo {


    private int page;

    public PageInfo(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
