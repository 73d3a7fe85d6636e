package unnamed;

import java.util.ArrayList;

/**
 * 个人空间中同一天的动态
 */
public class DomainItem {
    private String date;
    /** 排序用：该天最新一条动态的创建时间 */
    private String dayLabel;
    private ArrayList<FeedNotice> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public ArrayList<FeedNotice> getItems() {
        return items;
    }

    public void setItems(ArrayList<FeedNotice> items) {
        this.items = items;
    }
}
