package unnamed;

/**
 * 工作/教育经历列表的一项
 */
public class EducationInfo2 {
    public String company;
    public String time;
}
