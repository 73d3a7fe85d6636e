/*
 * Serializable pair of a topic type's id and its decoded name, built by
 * TopicApiClient.getRoomGroups.
 */
package unnamed;

import java.io.Serializable;

public class TopicType implements Serializable{

    public String typeId;// 动态类型ID
    public String typeName;// 动态类型名称

}
