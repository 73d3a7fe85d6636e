/*
 * Looks up and stores links between departments and group rooms in the deproom_relation table of
 * the per-user database chosen in the constructor. Rows are keyed by department ID and enterprise
 * code.
 */
package unnamed;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 部门群组关系表操作
 */
public class DeptRoomDao {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SQLiteDatabase database;

	public DeptRoomDao(String dbName) {
		database = DatabaseManager.getInstance().getDatabase(dbName);
	}

	/**
	 * 根据部门ID查找群组ID
	 * @param deptId  部门ID
	 * @param currentEnterCode 当前企业ID
	 * @return
	 */
	public String findRoomId(String deptId,String currentEnterCode) {
		// Returns an empty string, never null, when deptId is empty or no row matches. When
		// several rows match, the first row's roomid is used.
		String roomId = "";
		if(StringUtils2.isEmpty(deptId)){
			return roomId;
		}
		Cursor deptRoom = database.rawQuery("select * from deproom_relation where depid=? and enter_code=?", new String[] { deptId , currentEnterCode});
		if(deptRoom!=null){
			if(deptRoom!=null&&deptRoom.moveToFirst()){
				roomId = deptRoom.getString(deptRoom.getColumnIndex("roomid"));
			}
			deptRoom.close();
		}
		return roomId;
	}

	/**
	 * 将多个部门群组关系数据批量插入数据库表
	 * @param depRoomList
	 *            部门群组列表
	 * @param currentEnterCode
	 *            当前所属企业或群组
	 * @param refresh
	 *            是否需要先删除现有的部门群组关系数据
	 */
	public void insertRelations(List<DepRoomRelation> depRoomList,String currentEnterCode, boolean refresh) {

		// The optional delete and all inserts share one transaction. If any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls everything back, including
		// the delete.
		try {
			database.beginTransaction(); // 手动设置开始事务
			if (refresh) { // 先删除部门群组关系数据
				deleteByEnterCode(currentEnterCode);
			}
			for (DepRoomRelation depRoom : depRoomList) {
				// udp_time is always stored as an empty string.
				database.execSQL(
						"insert into deproom_relation (depid, roomid, thdroomid,udp_time,enter_code) values (?,?,?,?,?)",
						new Object[] { StringUtils2.nullToEmpty(depRoom.depId), StringUtils2.nullToEmpty(depRoom.roomId), StringUtils2.nullToEmpty(depRoom.thdRoomId),
								"",currentEnterCode});
			}
			database.setTransactionSuccessful(); // 设置事务成功
		} finally {
			database.endTransaction(); // 结束事务
		}
	}

	/**
	 * 根据当前企业或群组删除所有群组部门表数据
	 *
	 * @param codeid
	 */
	public void deleteByEnterCode(String codeid) {
		database.delete("deproom_relation", "enter_code = ?", new String[] { codeid });
	}

}
