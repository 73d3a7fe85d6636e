package unnamed;

/**
 * 应用评分统计：平均分、评分总次数及各星级的次数
 */
public class GradeStatistics {
    public String averageGrade;
    public String totalCount;
    public String fiveStarCount;
    public String fourStarCount;
    public String threeStarCount;
    public String twoStarCount;
    public String oneStarCount;
}
