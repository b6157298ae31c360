/*
 * Value pair of page number and page size, with equals, hashCode and toString over both fields.
 */
package app.browser;

public final class PageParams {
    public final int pageNumber;
    public final int size;

    public PageParams(int pageNumber, int size) {
        this.pageNumber = pageNumber;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageParams)) {
            return false;
        }
        PageParams pageParams = (PageParams) obj;
        if (this.pageNumber != pageParams.pageNumber || this.size != pageParams.size) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // pageNumber 2 and size 20 hash to 2 * 31 + 20 = 82; swapping the values gives 20 * 31 + 2
        // = 622, so the order of the fields matters.
        return Integer.hashCode(this.size) + Integer.hashCode(this.pageNumber) * 31;
    }

    @Override
    public final String toString() {
        return "PageParams(pageNumber=" + this.pageNumber + ", size=" + this.size + ")";
    }
}
