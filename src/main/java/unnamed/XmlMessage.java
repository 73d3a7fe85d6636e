/*
 * Base for XML messages built under a root element named message. Each setter appends one child
 * element, so the call order fixes the element order and calling a setter twice adds a second
 * copy. Subclasses supply response parsing and getResult; toString renders the tree.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public abstract class XmlMessage
{
  public static final String ACTION_CONDITIONQUERY = "condition_query";
  public static final String ACTION_GET = "get";
  public static final String ACTION_MODIFY = "modify";
  public static final String ACTION_QUERY = "query";
  public static final String ACTION_REPORT = "report";
  public static final String ACTION_REQ = "request";
  public static final String ACTION_RES = "response";
  protected static final String ATTRIB_VERSION = "version";
  protected static final String VERSION = "1.0.1";
  protected String id;
  public XmlElement params = new XmlElement("message");
  protected String status;

  public abstract Object getResult();

  @Override
  public String toString() {
    if (params == null) return "";
    return params.toString();
  }

  private String getRandomNum() {
    Random random = new Random();
    // nextInt(900000) gives 0 to 899999, so the id always has six digits, 100000 to 999999.
    return String.valueOf(random.nextInt(900000) + 100000);
  }

  public abstract void response(InputStream inputStream);

  public void setId() {
    params.addChild(new XmlElement("id", getRandomNum()));
  }

  public void setType(String type) {
    params.addChild(new XmlElement("type", type));
  }

  public void setAction(String action) {
    params.addChild(new XmlElement("action", action));
  }

  public void setExtension(String extension) {
    params.addChild(new XmlElement("extension", extension));
  }

  public void setFrom() {
    params.addChild(new XmlElement("from", "0"));
  }

  public void setContacts(ArrayList<String> contacts) {
    // An empty list still adds <contacts></contacts>, since an element with no children renders
    // its empty text.
    XmlElement contactsEle = new XmlElement("contacts");
    for (String contact : contacts) {
      contactsEle.addChild(new XmlElement("contact", contact));
    }
    params.addChild(contactsEle);
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    // After this, toString returns an empty string.
    params = null;
  }
}
