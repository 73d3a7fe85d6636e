package unnamed;

/**
 * 商圈搜索结果中的一个企业
 */
public class CompanyInfo2 {
    /**
     * Public and left null until a caller fills it in.
     */
    public String enterCode;
}
