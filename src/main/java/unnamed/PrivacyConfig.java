package unnamed;

import java.io.Serializable;

/**
 * The user's privacy settings, four of them; each holds the number (from 1) of the option chosen
 * in its list.
 */
public class PrivacyConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String firstSetting = "1";
    public String secondSetting = "1";
    public String thirdSetting = "1";
    public String fourthSetting = "1";
}
