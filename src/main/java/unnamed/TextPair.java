/*
 * A serializable pair of two text values, both null until assigned.
 */
package unnamed;

import java.io.Serializable;

/*
 * 自定义文本对.
 * 
 * */
public class TextPair implements Serializable {
	public String first;
	public String second;
}
