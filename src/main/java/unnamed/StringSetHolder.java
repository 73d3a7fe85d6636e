/*
 * Holds one static, public set of strings, null until assigned.
 */
package unnamed;

import java.util.Set;

public class StringSetHolder
{

    public static Set<String> names = null;

    public StringSetHolder()
    {
    }

}
