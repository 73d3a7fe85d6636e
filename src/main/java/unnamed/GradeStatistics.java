package unnamed;

/**
 * 应用评分统计：平均分、评分总次数及各星级的次数
 */
public class GradeStatistics {
    /**
     * Held as text; nothing here computes it from the star counts.
     */
    public String averageGrade;
    public int totalCount;
    public int fiveStarCount;
    public int fourStarCount;
    public int threeStarCount;
    public int twoStarCount;
    public int oneStarCount;
}
