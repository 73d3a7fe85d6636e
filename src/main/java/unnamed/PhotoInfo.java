/*
 * Serializable photo record of name, full url, thumbnail url and size, listed in
 * SourceDynamic.photos.
 */
package unnamed;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    public String name;
    public String url;
    public String thumbUrl;
    public String size;

}
