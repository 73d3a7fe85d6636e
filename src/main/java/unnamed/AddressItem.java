/*
 * One address entry. A city code keeps its first four characters and a province code its first
 * two, so each can serve as a lookup prefix.
 */
package unnamed;

public class AddressItem {
	public String name;
	public String code;
	public String type;

	public AddressItem(String name, String code, String type) {
		this.name = name;
		this.type = type;

		if ("city".equals(type)) {
			this.code = code.substring(0, 4);
		} else if ("province".equals(type)) {
			this.code = code.substring(0, 2);
		}
	}
}
